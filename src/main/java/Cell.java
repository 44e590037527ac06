/*
 * Holds one square of the 9x9 grid: its row x and column y, the value placed there (0 while
 * empty), and the candidate values that the solver narrows and then tries in list order. Given
 * cells start with no candidates and are flagged, so the search leaves them out.
 */
import java.util.LinkedList;

public class Cell
{
	/**
	 * Candidates still allowed here. The solver removes values from this list in place, and
	 * CellComparator orders cells by its size.
	 */
	private LinkedList<Integer> possibleGuess;
	private LinkedList<Integer> possibleGuessReset;
	private int solution;
	private boolean userGiven;
	/**
	 * Read directly by GridUI, which paints such cells green.
	 */
	public boolean deduced;
	private int x;
	private int y;
	
	// first constructor: creates an empty cell with all guesses 1-9 possible and sets solution 0
	public Cell(int x, int y)
	{
		possibleGuess = new LinkedList<Integer>();
		setPossibleGuessReset(new LinkedList<Integer>());
		
		for (int i = 1; i <= 9; i = i + 1)
			possibleGuess.addLast(i);
		
		solution = 0;
		userGiven = false;
		this.deduced = false;
		this.x = x;
		this.y = y;
	}
	
	// second constructor: creates cell given to the user
	public Cell(int x, int y, int sol)
	{
		possibleGuess = new LinkedList<Integer>();
		setPossibleGuessReset(new LinkedList<Integer>());
		solution = sol;
		userGiven = true;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * A comma follows each candidate, so candidates 1, 4 and 9 give "1,4,9,". An empty list gives
	 * "".
	 */
	public String getPossibleGuessList()
	{
		String tmp = "";
		
		for(Integer i : possibleGuess)
			tmp = tmp + i + ",";
		
		return tmp;
	}
	
	public void setPossibleGuess(LinkedList<Integer> possibleGuess) 
	{
		this.possibleGuess = possibleGuess;
	}
	
	public LinkedList<Integer> getPossibleGuess() 
	{
		return possibleGuess;
	}
	
	public void setPossibleGuessReset(LinkedList<Integer> possibleGuessReset) 
	{
		this.possibleGuessReset = possibleGuessReset;
	}
	
	public LinkedList<Integer> getPossibleGuessReset() 
	{
		return possibleGuessReset;
	}
	
	public void setSolution(int solution) 
	{
		this.solution = solution;
	}
	
	/**
	 * The value is boxed as Integer, so a caller's LinkedList.remove(getSolution()) removes that
	 * value, not an index.
	 */
	public Integer getSolution() 
	{
		return solution;
	}
	
	public void setUserGiven(boolean userGiven) 
	{
		this.userGiven = userGiven;
	}
	
	public boolean isUserGiven() 
	{
		return userGiven;
	}
	
	public void setX(int x) 
	{
		this.x = x;
	}
	
	public int getX() 
	{
		return x;
	}
	
	public void setY(int y) 
	{
		this.y = y;
	}
	

	public int getY() 
	{
		return y;
	}
}
