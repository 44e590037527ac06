/**
 * Entry point: building a Solver reads the puzzle and opens both windows.
 */
public class Sudoku 
{
	public static void main(String[] args) throws InterruptedException 
	{
		new Solver();
	}

}
