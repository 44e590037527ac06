/*
 * Reads a puzzle from standard input, one nine-character token per row with '.' for a blank, until
 * the token "end". It files each cell into its 3x3 box and strips candidates ruled out by the
 * givens. It then fills every cell left with a single candidate and repeats until none remains.
 * After opening both windows, it prints the grid and exits if isASolution finds no clash.
 * Otherwise it sorts the open cells and waits for Start, which runs pickSolution as a depth-first
 * backtracking search on its own thread and updates both windows as it goes.
 */
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Solver implements Runnable
{
	public Cell[][] grid;
	public Box3x3[][] box;
	public Vector<Cell> cells;
	public GridUI gridUI;
	public RecursionUI recursionUI;
	/**
	 * Milliseconds slept before each deeper step; the grid window's Delay button changes it.
	 */
	public int delay = 500;
	// Set by Pause and cleared by Resume.
	public volatile boolean paused = false;

	public Solver() throws InterruptedException
	{
		grid = new Cell[9][9];
		box = new Box3x3[3][3];
		
		for (int i = 0; i < 3; i = i + 1)
			for (int j = 0; j < 3; j = j + 1)
				box[i][j] = new Box3x3();
		
		Scanner sc = new Scanner(System.in);
		String s;
		int rowCount = 0;
		
		while (!(s = sc.next()).equals("end"))
		{
			for (int i = 0; i < 9; i = i + 1)
			{
				switch(s.charAt(i))
				{
					case '.':
						grid[rowCount][i] = new Cell(rowCount, i);
						break;
					default:
						// Any character other than '.' is parsed as a digit, so a non-digit throws
						// NumberFormatException.
						grid[rowCount][i] = new Cell(rowCount, i, Integer.parseInt(Character.toString(s.charAt(i))));
						break;
				}
			}
			
			rowCount = rowCount + 1;
		}
			
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
			{
				// Row 4, column 7 goes to box[1][2].
				box[getBoxCorr(i)][getBoxCorr(j)].addElement(grid[i][j]);
			}
						
			buildPossibleSolutions();
			
			gridUI = new GridUI(grid, this);
			gridUI.setTitle("UI3");
			
			recursionUI = new RecursionUI();
			recursionUI.render();
			
			System.out.println();
			if (isASolution())
			{	
				printSolution();
				waitForUser();
				System.exit(0);
			}
			
			cells = new Vector<Cell>();
			
			for (int i = 0; i < 9; i = i + 1)
				for (int j = 0; j < 9; j = j + 1)
					if (!grid[i][j].isUserGiven())
						cells.add(grid[i][j]);
			
			// Deduced cells were flagged as user-given, so only the still-empty cells enter the
			// search.
			Collections.sort(cells, new CellComparator());
			
			recursionUI.render();
	}
	
	public void waitForUser()
	{
		Scanner sc = new Scanner(System.in);
		sc.nextLine();
	}
	
	/**
	 * Tries each candidate of the cell at position nextCell, recursing to the next position when
	 * the value causes no clash and resetting it to 0 afterwards. At the last position, a valid
	 * full grid is printed and the process exits. A return means no value fitted under the earlier
	 * choices.
	 */
	public void pickSolution(int nextCell) throws InterruptedException
	{
		// Saved so that the tree cursor returns to this node's column when this level finishes.
		int prevCol = recursionUI.column ;
		recursionUI.recurseDown();
		recursionUI.newNode();
		recursionUI.render();
		
		int i = cells.get(nextCell).getX();
		int j = cells.get(nextCell).getY();
		
		for (Integer possibleSolution : grid[i][j].getPossibleGuess())
		{
			recursionUI.render();
			grid[i][j].setSolution(possibleSolution);

			if (!isConflict(i,j))
			{
				if (nextCell != cells.size()-1)
				{
					Thread.sleep(delay);
					// Pause holds the search here, where it holds no lock, until Resume.
					while (paused)
						Thread.sleep(10);
					// Buttons are changed only on the Swing event thread; this thread just queues
					// the repaint.
					SwingUtilities.invokeLater(() -> gridUI.update(i, j));
					pickSolution(nextCell + 1);						
					grid[i][j].setSolution(0);
					recursionUI.nextChild();
					recursionUI.newNode();
				}
				else if (isASolution())
				{
					SwingUtilities.invokeLater(() -> gridUI.update(i, j));
					printSolution();
					waitForUser();
					System.exit(0);
				}
				else
				{
					grid[i][j].setSolution(0);
				}
			}
			else grid[i][j].setSolution(0);
		}

		recursionUI.column = prevCol;
		recursionUI.recurseUp();
	}
	
	public void buildPossibleSolutions()
	{
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
				if (grid[i][j].isUserGiven())
				{
					for (int k = 0; k < 9; k = k + 1)
					{
						// The Integer argument removes the value itself, not the element at that
						// index.
						grid[i][k].getPossibleGuess().remove(grid[i][j].getSolution());
						grid[k][j].getPossibleGuess().remove(grid[i][j].getSolution());
						
						for(Cell c : box[getBoxCorr(i)][getBoxCorr(j)].getList())
							c.getPossibleGuess().remove(grid[i][j].getSolution());
					}
				}
		
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
				if (grid[i][j].getPossibleGuess().size() == 1)
				{
					// The lone candidate becomes the solution. The user-given flag keeps the cell
					// out of the search list.
					grid[i][j].setSolution(grid[i][j].getPossibleGuess().getFirst());
					grid[i][j].getPossibleGuess().remove(grid[i][j].getSolution());
					grid[i][j].setUserGiven(true);
					grid[i][j].deduced = true;
					
					for (int k = 0; k < 9; k = k + 1)
					{
						grid[i][k].getPossibleGuess().remove(grid[i][j].getSolution());
						grid[k][j].getPossibleGuess().remove(grid[i][j].getSolution());
						
						for(Cell c : box[getBoxCorr(i)][getBoxCorr(j)].getList())
							c.getPossibleGuess().remove(grid[i][j].getSolution());
					}
								
					// Resets the indices to scan the grid again from (0,0), since this removal can
					// leave other cells with a single candidate.
					i = 0;
					j = -1;
				}
	}
	
	public boolean isASolution()
	{
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
				if (isConflict(i,j))
					return false;
		
		return true;
	}
	
	/**
	 * Compares the value at (i,j) with the rest of its row, column and box. Empty cells match one
	 * another, since both hold 0.
	 */
	public boolean isConflict(int i, int j)
	{
		for (int k = 0; k < 9; k = k + 1)
		{
			if (grid[i][j].getSolution().equals(grid[i][k].getSolution()) && k != j)
				return true;

			if (grid[i][j].getSolution().equals(grid[k][j].getSolution()) && k != i)
				return true;

			for(Cell c : box[getBoxCorr(i)][getBoxCorr(j)].getList())
			{
				// Cell does not override equals, so this compares identity and skips only the cell
				// itself.
				if (c.getSolution().equals(grid[i][j].getSolution()) && !(c.equals(grid[i][j])))
				{
					return true;
				}
			}
		}

		return false;
	}
		
	/**
	 * Maps a row or column 0 to 8 to its box index: 0-2 give 0, 3-5 give 1 and the rest give 2.
	 */
	public int getBoxCorr(int x)
	{
		if (x < 3)
			return 0;
		if (x < 6)
			return 1;
	
		return 2;
	}
	
	public void printSolution()
	{
		for (int i = 0; i < 9; i = i + 1)
		{
			for (int j = 0; j < 9; j = j + 1)
			{
				System.out.print(grid[i][j].getSolution());
			}
			System.out.println();
		}
	}
	
	/**
	 * myInts is built once, so a value taken out for one empty cell stays out for every later
	 * cell.
	 */
	public void checkLeftOver()
	{
		LinkedList<Integer> myInts = new LinkedList<Integer>();
		
		for (int i = 1; i <= 9; i++)
		{
			myInts.add(i);
		}
		
		for (int i = 0; i < 9; i = i + 1)
			for (int j = 0; j < 9; j = j + 1)
				if (grid[i][j].getSolution() == 0)
				{
					for(Cell c : box[getBoxCorr(i)][getBoxCorr(j)].getList())
						myInts.remove(c.getSolution());

					grid[i][j].setSolution(myInts.getFirst());
				}
	}

	@Override
	public void run() 
	{
		try 
		{
			// Any exception from the search, such as an interrupted sleep, is printed and the
			// thread ends.
			pickSolution(0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
			
	}	
}
