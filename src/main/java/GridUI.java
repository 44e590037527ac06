import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GridUI extends JFrame implements ActionListener
{
	private Cell[][] grid;
	private Container cp;
	private JButton[][] buttons;
	private JPanel gridPanel;
	private Solver solver;
	private Thread searchThread;
	private JTextField delayField;
	
	public GridUI(Cell[][] grid, Solver solver)
	{
		this.grid = grid;
		this.solver = solver;
		// One thread per window, and a Thread can be started only once; pressing Start again
		// throws IllegalThreadStateException.
		searchThread = new Thread(solver);
		
		setSize(400, 400);
		// Hiding this window leaves the solver thread and the other window running.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		
		cp = getContentPane();
		cp.setLayout(new BorderLayout());
		
		gridPanel = new JPanel();
		gridPanel.setLayout(new GridLayout(9,9));
		
		JButton resume = new JButton("Resume");
		resume.addActionListener(this);
		
		JButton pause = new JButton("Pause");
		pause.addActionListener(this);
		
		JButton start = new JButton("Start");
		start.addActionListener(this);
		
		JButton delay = new JButton("Delay");
		delay.addActionListener(this);
		
		delayField = new JTextField("500");
		
		JPanel buttonRow = new JPanel();
		buttonRow.setLayout(new FlowLayout());
		buttonRow.add(resume);
		buttonRow.add(pause);
		buttonRow.add(start);
		buttonRow.add(delay);
		buttonRow.add(delayField);
		
		cp.add(buttonRow, BorderLayout.SOUTH);
		
		cp.add(gridPanel, BorderLayout.CENTER);
		
		buttons = new JButton[9][9];
		
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
			{
				// The label is replaced by the cell value at once; the action command keeps
				// "row,col", which actionPerformed ignores.
				buttons[i][j] = new JButton(i + "," + j);
				buttons[i][j].setText(Integer.toString(grid[i][j].getSolution()));
				buttons[i][j].setToolTipText(grid[i][j].getPossibleGuessList());
				buttons[i][j].setActionCommand(i + "," + j);
				buttons[i][j].addActionListener(this);
				buttons[i][j].setBackground(Color.WHITE);
				
				// Later checks override earlier ones: green for deduced beats red for given, which
				// beats blue for filled. Deduced cells are also marked given, so they end up
				// green.
				if (grid[i][j].getSolution() != 0)
					buttons[i][j].setForeground(Color.BLUE);
				if (grid[i][j].isUserGiven())
					buttons[i][j].setForeground(Color.RED);
				
				if (grid[i][j].deduced == true)
					buttons[i][j].setForeground(Color.GREEN);
				
				gridPanel.add(buttons[i][j]);
			}
		
		setVisible(true);
	}
	
	/**
	 * Pause and Resume set and clear the solver's paused flag; the search waits at its next deeper
	 * step, where it holds no lock, so the windows stay live.
	 */
	public synchronized void actionPerformed(ActionEvent e) 
	{     
		if (e.getActionCommand().equals("Pause"))
		{
			solver.paused = true;
		}
		else if (e.getActionCommand().equals("Resume"))
		{
			solver.paused = false;
		}
		else if (e.getActionCommand().equals("Start")) 
		{
			searchThread.start();
		}
		else if (e.getActionCommand().equals("Delay"))
		{
			// Read as milliseconds by the solver before each deeper step; a negative number counts
			// as 0. Text that is not a number throws NumberFormatException here.
			solver.delay = Math.max(0, Integer.parseInt(delayField.getText()));
		}
		
	}
	
	/**
	 * Run on the event thread for the solver. Repaints every button from the grid, then marks (x,y)
	 * as the cell just tried.
	 */
	public void update(int x, int y)
	{
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
			{
				buttons[i][j].setText(Integer.toString(grid[i][j].getSolution()));
				buttons[i][j].setActionCommand(i + "," + j);
				buttons[i][j].setBackground(Color.WHITE);
				
				if (grid[i][j].getSolution() != 0)
					buttons[i][j].setForeground(Color.BLUE);
				if (grid[i][j].isUserGiven())
					buttons[i][j].setForeground(Color.RED);
				
				if (grid[i][j].deduced == true)
					buttons[i][j].setForeground(Color.GREEN);
			}
					
		
		// Set after the loop so the reset to white does not clear it.
		buttons[x][y].setBackground(Color.LIGHT_GRAY);
	}

}
