/*
 * Draws the solver's search tree as dots on a 1000x700 canvas in its own window. The solver moves
 * a cursor, with row as depth and column as sibling position, through recurseDown, nextChild and
 * recurseUp. It records a node at the cursor with newNode and calls render to redraw every
 * recorded node through a two-buffer strategy. Going back up erases all nodes of the current row
 * first, so the dots of an abandoned depth disappear.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.swing.JFrame;

public class RecursionUI extends Canvas
{
	private BufferStrategy strategy;
	public ArrayList<Node> nodeList;
	private Graphics2D g2d;
	public int column = 1;
	public int row = 1;
	
	public RecursionUI()
	{
		nodeList = new ArrayList<Node>();
		
		JFrame container = new JFrame("RecursionUI");
		
		container.setSize(1000, 700);
		container.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				// Closing this window ends the whole program, including the search thread.
				System.exit(0);				
			}
		});	
		
		Container panel = container.getContentPane();
		panel.setPreferredSize(new Dimension(1000,700));
		panel.setLayout(null);
		
		setBounds(0,0,1000,700);
		panel.add(this);
		
		container.pack();
		container.setVisible(true);
		
		// The buffer strategy needs a displayable canvas, so it is created only after the frame is
		// shown.
		createBufferStrategy(2);
		strategy = getBufferStrategy();
		g2d = (Graphics2D) strategy.getDrawGraphics();
		
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0,0,1000, 700);
		
		setFont(new Font("Arial", Font.PLAIN, 12));
		
		requestFocus();
	}
	
	public void render()
	{
		Graphics2D g2d = (Graphics2D) strategy.getDrawGraphics();
		
		g2d.setColor(Color.white);
		g2d.fillRect(0,0,1000, 700);
		g2d.setColor(Color.black);
		
		for (Node n : nodeList)
		{
			// A node at row 3, column 4 becomes a 5-pixel dot at (40, 30).
			g2d.fill(new Ellipse2D.Double(10 * n.column, 10 * n.row, 5 , 5));
		}
		
		g2d.dispose(); 
		strategy.show();
	}

	public void recurseDown() 
	{
		row++;
	}
	
	public void recurseUp() 
	{
		eraseRow();
		row--;
	}

	public void nextChild() 
	{
		column++;
	}

	public void newNode() 
	{		
		nodeList.add(new Node(row, column));
	}
	
	public void eraseRow()
	{
		ArrayList<Node> tmp = new ArrayList<Node>();
		
		for (Node n : nodeList)
		{
			if (n.row == row)
				tmp.add(n);
		}
		
		nodeList.removeAll(tmp);
	}

	public Graphics2D getDrawGraphics() 
	{
		return (Graphics2D) strategy.getDrawGraphics();
	}

	public void fillWhite() 
	{
		Graphics2D g2d = getDrawGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, 1000, 700);
	}
	
}
