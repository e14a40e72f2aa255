/*
 * Runs a small tile dungeon game. The constructor lays out an 11 by 9 walled map, the hero, one
 * talking NPC, a wave of four enemies and a six-skill tree, and run() then calls tick() and
 * repaint() about every 100 ms. tick() folds equipped item effects into bonuses, regenerates the
 * hero, lets each enemy step or strike, and starts a new wave once none is active. keyPressed()
 * walks, uses skills, drinks potions and drives the skill and item panels. tick() and keyPressed()
 * are both synchronized on the canvas, so a key and a game step never interleave on the hero,
 * enemies and message that paint() draws.
 */
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game itself: builds the world, runs the loop on the MIDlet's thread and takes the keys.
 */
final class GameCanvas extends Canvas implements Runnable
{
	Random random;
	// Summed effects of the equipped Affixes, indexed by effect id.
	int bonuses[];
	// 0 floor, 1 wall; map[y][x].
	int map[][];
	Hero hero;
	Npc npc;
	/**
	 * Index of the NPC line shown on the next bump; it wraps around the talk array.
	 */
	int talkLine;
	Enemy enemies[];
	int wave;
	TreeNode skills;
	/**
	 * Counts tick() calls; every tenth one regenerates HP and MP.
	 */
	int ticks;
	String message;
	boolean treeOpen, inventoryOpen;
	/**
	 * Highlighted row of the open panel: a skill index 0-5 or an inventory slot.
	 */
	int selected;

	GameCanvas(ARPG midlet)
	{
		random = new Random();
		// Every effect id an equipped Affix carries must be below 25, or tick() throws when
		// summing.
		bonuses = new int[25];
		map = new int[9][11];
		for(int y = 0; y < map.length; y++)
			for(int x = 0; x < map[y].length; x++)
				if(x == 0 || y == 0 || x == 10 || y == 8)
					map[y][x] = 1;
		map[3][4] = map[4][4] = map[5][4] = map[2][7] = map[3][7] = map[6][7] = 1;
		hero = new Hero(this, 1, 1, 1);
		npc = new Npc(1, 2, 6, new String[] { "Monsters roam here.", "Keys 1-6: skills.", "* skills, # items." });
		wave = 1;
		spawnWave();
		skills = new TreeNode(this, 6);
		String titles[] = { "Strike", "Slash", "Blade", "Bolt", "Fireball", "Frost" };
		String descriptions[] = { "A quick blow, 1 tile.", "Weapon hit +80%, 1 tile.", "Weapon hit, 1 tile.",
			"Magic bolt, 3 tiles.", "Strong blast, 3 tiles.", "Cold blast, 3 tiles." };
		for(int i = 0; i < skills.children.length; i++)
		{
			TreeNode skill = new TreeNode(this, 0);
			skill.title = titles[i];
			skill.description = descriptions[i];
			skill.parent = skills;
			skills.children[i] = skill;
		}
		message = "Wave 1";
	}

	void spawnWave()
	{
		// The fresh array holds nulls until filled, which is why free() skips null entries.
		enemies = new Enemy[4];
		for(int i = 0; i < enemies.length; i++)
		{
			int x, y;
			// Retries until the tile is free and at least 2 tiles from the hero, so no enemy
			// starts adjacent.
			do
			{
				// 1 + r % 9 gives 1..9 and 1 + r % 7 gives 1..7, exactly the interior inside the
				// walls.
				x = 1 + Math.abs(random.nextInt()) % 9;
				y = 1 + Math.abs(random.nextInt()) % 7;
			}
			while(!free(x, y) || distance(x, y) <= 1);
			enemies[i] = new Enemy(1 + Math.abs(random.nextInt()) % 16, x, y, 2, map, wave, wave);
		}
	}

	// Tiles from the hero, the larger of |dx| and |dy|.
	int distance(int x, int y)
	{
		return Math.max(Math.abs(x - hero.tileX), Math.abs(y - hero.tileY));
	}

	boolean free(int x, int y)
	{
		if(map[y][x] != 0 || (x == hero.tileX && y == hero.tileY) || (x == npc.tileX && y == npc.tileY))
			return false;
		// Only active enemies block, so a slain enemy's tile is walkable again.
		for(int i = 0; i < enemies.length; i++)
			if(enemies[i] != null && enemies[i].active && enemies[i].tileX == x && enemies[i].tileY == y)
				return false;
		return true;
	}

	void place(Entity e, int x, int y)
	{
		e.tileX = x;
		e.tileY = y;
		// Tiles are 16 pixels wide; tile 3 lands at pixel 48.
		e.pixelX = x << 4;
		e.pixelY = y << 4;
	}

	int attackPower()
	{
		return bonuses[1];
	}

	public void run()
	{
		while(true)
		{
			tick();
			repaint();
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	synchronized void tick()
	{
		ticks++;
		// Recomputes all bonuses from scratch after an equip, so a removed item's effects vanish.
		if(hero.dirty)
		{
			for(int i = 0; i < bonuses.length; i++)
				bonuses[i] = 0;
			for(int s = 0; s < hero.equipped.length; s++)
				if(hero.equipped[s] != null)
					for(int i = 0; i < hero.equipped[s].count; i++)
						bonuses[hero.equipped[s].effects[i][0]] += hero.equipped[s].effects[i][1];
			hero.dirty = false;
		}
		// Integer division means a regen value below 10 adds nothing.
		if(ticks % 10 == 0)
		{
			hero.hp = Math.min(hero.maxHp, hero.hp + hero.hpRegen / 10);
			hero.mp = Math.min(hero.maxMp, hero.mp + hero.mpRegen / 10);
		}
		boolean left = false;
		// Becomes true if any enemy is still active; otherwise the next wave is spawned below.
		for(int i = 0; i < enemies.length; i++)
		{
			Enemy e = enemies[i];
			if(!e.active)
				continue;
			left = true;
			int d = distance(e.tileX, e.tileY);
			// Nothing in tick() clears aggro, so once within range an enemy keeps acting.
			if(d <= e.range)
				e.aggro = true;
			// With a cooldown of 12, the enemy acts on every 12th tick after it turns aggressive.
			if(e.aggro && ++e.counter >= e.cooldown)
			{
				e.counter = 0;
				int sx = hero.tileX > e.tileX ? 1 : hero.tileX < e.tileX ? -1 : 0;
				int sy = hero.tileY > e.tileY ? 1 : hero.tileY < e.tileY ? -1 : 0;
				// Adjacent includes diagonals; damage minus bonuses[6] is floored at 1, so 2 - 5
				// still deals 1.
				if(d <= 1)
					hero.hp -= Math.max(1, e.damage - bonuses[6]);
				else if(free(e.tileX + sx, e.tileY + sy))
					place(e, e.tileX + sx, e.tileY + sy);
				else if(free(e.tileX + sx, e.tileY))
					place(e, e.tileX + sx, e.tileY);
				else if(free(e.tileX, e.tileY + sy))
					place(e, e.tileX, e.tileY + sy);
			}
		}
		// Death costs nothing but position: the hero returns to 1,1 with full HP and MP.
		if(hero.hp <= 0)
		{
			message = "You fell!";
			place(hero, 1, 1);
			hero.hp = hero.maxHp;
			hero.mp = hero.maxMp;
		}
		if(!left)
		{
			wave++;
			spawnWave();
			message = "Wave " + wave;
		}
	}

	protected synchronized void keyPressed(int key)
	{
		// KEY_NUM0 to KEY_NUM9 are consecutive codes, so key - KEY_NUM0 turns keys 1-6 into skill
		// numbers 1-6.
		if(key == KEY_STAR)
		{
			treeOpen = !treeOpen;
			inventoryOpen = false;
			selected = 0;
		}
		else if(key == KEY_POUND)
		{
			inventoryOpen = !inventoryOpen;
			treeOpen = false;
			selected = 0;
		}
		else if(key == KEY_NUM0)
			drinkPotion();
		else if(key >= KEY_NUM1 && key <= KEY_NUM6)
			useSkill(key - KEY_NUM0);
		else
		{
			int action = getGameAction(key);
			// Row count for the wrapping selection: 6 skills, or every inventory slot.
			int rows = treeOpen ? skills.children.length : hero.inventory.length;
			// A non-arrow action walks by 0,0, which free() rejects because the hero occupies that
			// tile.
			if(!treeOpen && !inventoryOpen)
				walk(action == LEFT ? -1 : action == RIGHT ? 1 : 0, action == UP ? -1 : action == DOWN ? 1 : 0);
			else if(action == UP)
				selected = (selected + rows - 1) % rows;
			else if(action == DOWN)
				selected = (selected + 1) % rows;
			else if(action == FIRE && treeOpen)
				spendPoint();
			else if(action == FIRE)
				equip();
		}
	}

	void walk(int dx, int dy)
	{
		int x = hero.tileX + dx;
		int y = hero.tileY + dy;
		// Bumping the NPC talks instead of moving; each bump shows the next line.
		if(x == npc.tileX && y == npc.tileY)
		{
			message = npc.talk[talkLine];
			talkLine = (talkLine + 1) % npc.talk.length;
		}
		else if(free(x, y))
			place(hero, x, y);
	}

	void useSkill(int s)
	{
		Enemy target = null;
		// Skills 1-3 reach 1 tile and 4-6 reach 3; starting at reach + 1 admits only enemies
		// within reach, and a tie keeps the earlier enemy.
		int nearest = (s <= 3 ? 1 : 3) + 1;
		for(int i = 0; i < enemies.length; i++)
		{
			int d = distance(enemies[i].tileX, enemies[i].tileY);
			if(enemies[i].active && d < nearest)
			{
				target = enemies[i];
				nearest = d;
			}
		}
		// Sets difficulty to this skill's level before pricing and damaging, as paint() does per
		// row.
		hero.difficulty = hero.skillLevels[s - 1];
		int cost = hero.baseValue(s);
		if(target == null)
			message = "No enemy in reach.";
		else if(hero.mp < cost)
			message = "Not enough MP.";
		else
		{
			hero.mp -= cost;
			// Each hit does at least 1 however high the defense.
			int hit = Math.max(1, hero.calcDamage(s) - target.defense);
			target.hp -= hit;
			target.aggro = true;
			message = skills.children[s - 1].title + " hits " + hit + ".";
			if(target.hp <= 0)
				slay(target);
		}
	}

	void slay(Enemy e)
	{
		e.active = false;
		hero.exp += e.expReward;
		// Gold rises by the same amount as exp.
		hero.gold += e.expReward;
		message = "Slain! +" + e.expReward + " exp.";
		// One kill in four, by chance, gives a potion.
		if(Math.abs(random.nextInt()) % 4 == 0)
			hero.potions++;
		// A roll of 0-6, 7-8 or 9 picks the three item kinds in 7, 2 and 1 chances out of 10.
		int roll = Math.abs(random.nextInt()) % 10;
		int kind = Math.abs(random.nextInt());
		Affix item;
		if(roll < 7)
			item = new Affix(this, 1 + kind % 4, e.tier, 0, 0);
		else if(roll < 9)
			item = new Affix(this, 5 + kind % 16, e.tier, 1, 0);
		else
			item = new Affix(this, 1 + kind % 2, e.tier, 2, kind % 7);
		// The loot goes into the first empty slot; with none free it is dropped.
		int slot = 0;
		while(slot < hero.inventory.length && hero.inventory[slot] != null)
			slot++;
		if(slot < hero.inventory.length)
			hero.inventory[slot] = item;
		else
			message = "Inventory full.";
		// A loop so one big reward can raise several levels; each needs 10 × (level + 1) exp, e.g.
		// 13 exp at level 0 leaves level 1 and 3 exp.
		while(hero.exp >= 10 * (hero.level + 1))
		{
			hero.exp -= 10 * (hero.level + 1);
			hero.level++;
			hero.skillPoints++;
			hero.maxHp += 10;
			hero.maxMp += 10;
			hero.hp = hero.maxHp;
			hero.mp = hero.maxMp;
			message = "Level " + hero.level + "! Press *";
		}
	}

	void drinkPotion()
	{
		if(hero.potions <= 0)
			message = "No potions left.";
		else
		{
			hero.potions--;
			// Heals half of max HP, capped: 10 + 50 / 2 = 35 with max 50.
			hero.hp = Math.min(hero.maxHp, hero.hp + hero.maxHp / 2);
		}
	}

	void spendPoint()
	{
		if(hero.skillPoints <= 0)
			message = "No skill points.";
		else
		{
			hero.skillPoints--;
			hero.skillLevels[selected]++;
		}
	}

	void equip()
	{
		Affix item = hero.inventory[selected];
		if(item != null)
		{
			// Swaps with the slot item.tier names; the old item, or null, returns to the
			// inventory, and dirty makes the next tick() re-sum bonuses.
			hero.inventory[selected] = hero.equipped[item.tier];
			hero.equipped[item.tier] = item;
			hero.dirty = true;
		}
	}

	protected void paint(Graphics g)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		for(int y = 0; y < map.length; y++)
			for(int x = 0; x < map[y].length; x++)
			{
				g.setColor(map[y][x] == 1 ? 0x777777 : 0x2d4a2d);
				g.fillRect(x << 4, y << 4, 16, 16);
			}
		g.setColor(0x33ccff);
		g.fillRect(npc.pixelX + 2, npc.pixelY + 2, 12, 12);
		for(int i = 0; i < enemies.length; i++)
			if(enemies[i].active)
			{
				g.setColor(enemies[i].aggro ? 0xee2222 : 0xcc8800);
				g.fillRect(enemies[i].pixelX + 2, enemies[i].pixelY + 2, 12, 12);
			}
		g.setColor(0xffee00);
		g.fillRect(hero.pixelX + 2, hero.pixelY + 2, 12, 12);
		// The panel covers the map area, leaving the two status lines below it visible.
		if(treeOpen || inventoryOpen)
		{
			g.setColor(0x101040);
			g.fillRect(0, 0, 176, 144);
			g.setColor(0xffffff);
		}
		if(treeOpen)
		{
			g.drawString("Skills, points: " + hero.skillPoints, 2, 0, Graphics.TOP | Graphics.LEFT);
			for(int i = 0; i < skills.children.length; i++)
			{
				hero.difficulty = hero.skillLevels[i];
				g.drawString((i == selected ? "> " : "  ") + (i + 1) + " " + skills.children[i].title + " L" + hero.skillLevels[i]
					+ " MP " + hero.baseValue(i + 1), 2, 16 + i * 16, Graphics.TOP | Graphics.LEFT);
			}
			g.drawString(skills.children[selected].description, 2, 112, Graphics.TOP | Graphics.LEFT);
		}
		if(inventoryOpen)
		{
			String names[] = { "weapon", "armour", "ring", "amulet" };
			// Scrolls an 8-row window so the selection sits on its last row: selected 10 shows
			// slots 3 to 10.
			int first = Math.max(0, selected - 7);
			g.drawString("Items (fire equips)", 2, 0, Graphics.TOP | Graphics.LEFT);
			for(int i = first; i < first + 8; i++)
			{
				Affix item = hero.inventory[i];
				String line = (i == selected ? "> " : "  ") + (i + 1) + " ";
				if(item == null)
					line += "-";
				else
				{
					line += names[item.tier] + " p" + item.power;
					for(int j = 0; j < item.count; j++)
						line += " " + item.effects[j][0] + ":" + item.effects[j][1];
				}
				g.drawString(line, 2, 16 + (i - first) * 16, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setColor(0xffffff);
		g.drawString("HP " + hero.hp + "/" + hero.maxHp + " MP " + hero.mp + "/" + hero.maxMp + " L" + hero.level + " X" + hero.exp
			+ " G" + hero.gold + " P" + hero.potions, 0, 144, Graphics.TOP | Graphics.LEFT);
		g.drawString("ATK " + attackPower() + " DEF " + bonuses[6] + " " + message, 0, 160, Graphics.TOP | Graphics.LEFT);
	}
}
