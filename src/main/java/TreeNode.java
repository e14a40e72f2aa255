final class TreeNode
{
	TreeNode parent;
	TreeNode children[];
	String title;
	String description;

	TreeNode(GameCanvas game, int childCount)
	{
        // childCount fixes the number of child slots; all start null.
        title = "";
        description = "";
		children = new TreeNode[childCount];
	}
}
