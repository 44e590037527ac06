/*
 * Stores the cells of one 3x3 block in the order added and prints their solutions, three per line.
 */
import java.util.LinkedList;

public class Box3x3
{
	private LinkedList<Cell> list;
	
	public Box3x3()
	{
		list = new LinkedList<Cell>();
	}
	
	public void addElement(Cell c)
	{
		list.addLast(c);
	}
	
	public LinkedList<Cell> getList()
	{
		return list;
	}
	
	public String toString()
	{
		String s = "";
		
		for(int i = 0; i < list.size(); i = i + 1)
		{
			s = s + list.get(i).getSolution();
			// Indexes 2, 5 and 8 end a printed line.
			if (i % 3 == 2)
				s = s + "\n";
		}
		
		return s;
	}
	
}
