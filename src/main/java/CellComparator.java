/*
 * Orders cells by candidate count, fewest first, so the search tries the most constrained cells
 * earliest.
 */
import java.util.Comparator;

public class CellComparator implements Comparator<Cell>
{
	@Override
	public int compare(Cell c1, Cell c2)
	{
		
		if (c1.getPossibleGuess().size() < c2.getPossibleGuess().size())
			return -1;
		else if (c1.getPossibleGuess().size() == c2.getPossibleGuess().size())
			return 0;
		else return 1;
	}
	
	public boolean equals(Cell c1)
	{
		return true;
	}
}
