/**
 * Places an enemy on a tile of the given map and fills its combat stats from per-kind tables
 * indexed by kind - 1, so kind must be 1..16. Damage scales linearly with difficulty, while max HP
 * and experience reward scale by difficulty / 50. Every fourth kind has much higher HP, damage and
 * defense and a shorter cooldown.
 */
public final class Enemy extends Entity
{
	int[][] map;
	int state;
	boolean active;
	int lastAction;
	int counter;
	int range;
	boolean aggro;
	int cooldown;
	int hitCount;
	int tier;
	int damage;
	int stun;
	int rate;
	boolean blocking;
	int expReward;
	int timer, phase, wait, step;
	int bonus;
	
	public Enemy(int kind, int x, int y, int team, int[][] map, int tier, int difficulty) 
	{
        state = 0;
        active = true;
        lastAction = -1;
        counter = 0;
        range = 0;
        aggro = false;
        cooldown = 0;
        hitCount = 0;
        this.tier = 0;
        damage = 0;
        stun = 0;
        rate = 100;
        blocking = false;
        expReward = 0;
        timer = 0;
        phase = 0;
        wait = 0;
        bonus = 0;
        step = 0;
        this.kind = kind;
        this.tier = tier;
        tileX = x;
        tileY = y;
        // Pixel position is the tile coordinate times 16; tile (3, 5) sits at pixel (48, 80).
        pixelX = tileX << 4;
        pixelY = tileY << 4;
        animFrame = 0;
        this.team = team;
        this.map = map;
        aggro = false;
        int damages[] = { 2, 2, 2, 100, 2, 2, 2, 100, 2, 2, 2, 100, 2, 2, 2, 100 };
        int defenses[] = { 4, 4, 4, 6, 4, 4, 4, 6, 4, 4, 4, 6, 4, 4, 4, 6 };
        int ranges[] = { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
        int cooldowns[] = { 12, 12, 12, 8, 12, 12, 12, 8, 12, 12, 12, 8, 12, 12, 12, 8 };
        int maxHps[] = { 2000, 1500, 2000, 10000, 2000, 1500, 2000, 10000, 2000, 1500, 2000, 10000, 3000, 2250, 3000, 15000 };
        int expRewards[] = { 200, 150, 100, 400, 200, 150, 100, 400, 200, 150, 100, 400, 300, 225, 150, 600 };
        defense = defenses[kind - 1];
        range = ranges[kind - 1];
        cooldown = cooldowns[kind - 1];
        this.difficulty = difficulty;
        damage = damages[kind - 1]*this.difficulty;
        // The multiply comes before the divide, so kind 1 at difficulty 1 gets 2000 * 1 / 50 = 40
        // HP, where dividing first would give 0.
        maxHp = hp = maxHps[kind - 1]*this.difficulty/50;
        expReward = expRewards[kind - 1]*this.difficulty/50;
	}
}
