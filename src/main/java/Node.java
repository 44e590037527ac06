/**
 * A dot of the search tree: row is the recursion depth, column the branch.
 */
public class Node
{
	public int row;
	public int column;
	
	public Node(int row, int column)
	{
		this.row = row;
		this.column = column;
	}
}
