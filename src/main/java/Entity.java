/**
 * Base state for the Hero, Enemy and Npc subclasses: tile and pixel position, team, combat stats
 * and attributes. Defaults are 50 HP, 30 MP, difficulty 1 and no target, shown as (-1, -1);
 * subclasses overwrite these as needed.
 */
public class Entity
{
	int kind;
	int team;
	int tileX, tileY;
	int pixelX, pixelY;
	int animFrame;
	int hp, mp;
	int exp;
    boolean moved;
    boolean attacked;
	int level, attack, defense;
	int targetX, targetY;
	int difficulty, maxHp, maxMp;
	int strength, agility, vitality, magic, spirit;

    public Entity() 
    {
        hp = 50;
        mp = 30;
        exp = 0;
        moved = false;
        attacked = false;
        level = 0;
        attack = 0;
        defense = 0;
        targetX = -1;
        targetY = -1;
        difficulty = 1;
        maxHp = 50;
        maxMp = 30;
        strength = 0;
        agility = 0;
        vitality = 0;
        magic = 0;
        spirit = 0;
    }
}
