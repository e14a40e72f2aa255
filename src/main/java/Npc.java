/**
 * An entity on team 1 placed at a tile, holding an array of talk strings and a variant number that
 * starts at 0.
 */
public final class Npc extends Entity
{
    public int variant;
    String talk[];
	
	public Npc(int kind, int x, int y, String[] talk) 
	{
        variant = 0;
        this.talk = talk;
        this.kind = kind;
        tileX = x;
        tileY = y;
        pixelX = tileX << 4;
        pixelY = tileY << 4;
        animFrame = 0;
        team = 1;
	}
}
