/**
 * Player character on team 1, with five equipped and twenty inventory Affix slots, six levels
 * starting at 1, and gold and potion counters. baseValue and calcDamage turn an index 1..6 into a
 * number scaled by difficulty; any other index yields 0. calcDamage also reads percentage bonuses
 * and attack power from the owning GameCanvas and draws random reductions from its shared random
 * source.
 */
public final class Hero extends Entity
{
	boolean dirty;
	int skillLevels[];
	int skillPoints;
	Affix equipped[];
	Affix inventory[];
	int combo;
	int gold;
	int potions;
	int hpRegen, mpRegen;
    GameCanvas game;

	public Hero(GameCanvas game, int kind, int x, int y) 
	{
        dirty = false;
        skillLevels = new int[] { 1, 1, 1, 1, 1, 1 };
        skillPoints = 0;
        equipped = new Affix[5];
        inventory = new Affix[20];
        combo = 0;
        gold = 0;
        potions = 0;
        hpRegen = 10;
        mpRegen = 20;
        this.game = game;
        this.kind = kind;
        tileX = x;
        tileY = y;
        pixelX = tileX << 4;
        pixelY = tileY << 4;
        animFrame = 0;
        team = 1;
        maxHp = 50;
        hp = 50;
        maxMp = 100;
        mp = 100;
        difficulty = 1;
	}

	public final int baseValue(int which)
	{
		int result = 0;
		switch(which)
		{
		case 1:
			result = 5 + difficulty/2;
			break;

		case 2:
			result = 20 + difficulty;
			break;

		case 3:
			result = 20 + (difficulty << 1);
			break;

		case 4:
			result = 10 + difficulty;
			break;

		case 5:
			result = 30 + (difficulty << 1);
			break;

		case 6:
			result = 20 + difficulty;
			break;

		default:
			result = 0;
			break;
		}
		return result;
	}

	public final int calcDamage(int which)
	{
		int pwr = 0;
		switch(which)
		{
		case 1:
			pwr = 5 + difficulty/2;
			// Bonuses are percentages; with a base of 10 and bonuses summing to 30, pwr becomes 10
			// + 300 / 100 = 13.
			pwr = pwr + (pwr * (game.bonuses[3] + game.bonuses[23]))/100;
			break;

		case 2:
			pwr = game.attackPower();
			// Adds 80% of attack power; an attack power of 50 gives 50 + 40 = 90 before bonuses.
			pwr = pwr + (game.attackPower() * 80)/100;
			pwr = pwr + (pwr * (game.bonuses[3] + game.bonuses[23]))/100;
			int miss = Math.abs(game.random.nextInt()) % 100;
			// A roll of 0..99 above bonuses[2] cuts 0..49% off; a roll at or below it keeps full
			// power, so bonuses[2] of 99 or more never cuts.
			if(miss > game.bonuses[2])
				pwr -= (pwr * (Math.abs(game.random.nextInt()) % 50))/100;
			break;

		case 3:
			pwr = game.attackPower();
			pwr = pwr + (pwr * (game.bonuses[3] + game.bonuses[23]))/100;
			miss = Math.abs(game.random.nextInt()) % 100;
			if(miss > game.bonuses[2])
				pwr -= (pwr * (Math.abs(game.random.nextInt()) % 50))/100;
			break;

		case 4:
			// Shift binds looser than + and *, so this is (30 + difficulty * 3 / 2) << 1;
			// difficulty 4 gives 72. A 0..24% cut follows.
			pwr = 30 + difficulty*3/2 << 1;
			pwr = pwr + (pwr * game.bonuses[4])/100;
			pwr -= (pwr * (Math.abs(game.random.nextInt()) % 25))/100;
			break;

		case 5:
			// For difficulty 10, this is (40 + 10 * (1 + 2)) << 1 = 140.
			pwr = 40 + difficulty*(difficulty/10 + 2) << 1;
			pwr = pwr + (pwr * (game.bonuses[4] + game.bonuses[17]))/100;
			pwr -= (pwr * (Math.abs(game.random.nextInt()) % 25))/100;
			break;

		case 6:
			pwr = 30 + difficulty*(difficulty/10 + 1) << 1;
			pwr = pwr + (pwr * (game.bonuses[4] + game.bonuses[18]))/100;
			pwr -= (pwr * (Math.abs(game.random.nextInt()) % 25))/100;
			break;
		}
		return pwr;
	}
}
