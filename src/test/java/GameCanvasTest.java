/*
 * JUnit tests that start a headless MicroEmulator once, then build GameCanvas directly with a null
 * MIDlet and replace its random wave with one known enemy. Each test drives the game by calling
 * keyPressed() and tick() by hand and checks the hero, enemy, bonuses and message fields. Only
 * startShowsTheWorldAndRunsTheLoop goes through the real MIDlet, Display and game thread.
 */
import static org.junit.Assert.*;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameCanvasTest
{
	GameCanvas game;
	Enemy enemy;

	@BeforeClass
	public static void phone()
	{
		// Boots the emulator before any test so lcdui classes such as Canvas and Display can be
		// created.
		org.microemu.app.Headless.main(new String[0]);
	}

	// A game whose only enemy is a kind 1 of wave 1 (40 hp, damage 2, defense 4, range 2, cooldown 12, 4 exp) at x, y.
	void game(int x, int y)
	{
		game = new GameCanvas(null);
		enemy = new Enemy(1, x, y, 2, game.map, 1, 1);
		// Replacing the array drops the four random enemies, so free() and tick() see only this
		// one.
		game.enemies = new Enemy[] { enemy };
	}

	void press(int action)
	{
		// getKeyCode maps the action to a key that keyPressed's getGameAction maps back.
		game.keyPressed(game.getKeyCode(action));
	}

	void assertHeroAt(int x, int y)
	{
		assertEquals(x, game.hero.tileX);
		assertEquals(y, game.hero.tileY);
	}

	@Test
	public void startShowsTheWorldAndRunsTheLoop() throws Exception
	{
		Display display = Display.getDisplay(new ARPG());
		// Waits up to 50 × 100 ms for the canvas to be shown and ticked at least once.
		for(int i = 0; i < 50 && (display.getCurrent() == null || ((GameCanvas)display.getCurrent()).ticks == 0); i++)
			Thread.sleep(100);
		GameCanvas game = (GameCanvas)display.getCurrent();
		assertEquals(0, game.map[game.npc.tileY][game.npc.tileX]);
		assertEquals(4, game.enemies.length);
		for(int i = 0; i < 4; i++)
		{
			assertTrue(game.enemies[i].active);
			assertEquals(0, game.map[game.enemies[i].tileY][game.enemies[i].tileX]);
		}
		assertTrue(game.ticks > 0);
	}

	@Test
	public void arrowsWalkOntoFreeFloorAndTalkToTheNpc()
	{
		game(3, 1);
		// From 1,1: left hits the wall, the second right is blocked by the enemy at 3,1, and
		// stepping onto the NPC below 2,5 only talks.
		press(Canvas.LEFT);
		assertHeroAt(1, 1);
		press(Canvas.RIGHT);
		assertHeroAt(2, 1);
		press(Canvas.RIGHT);
		assertHeroAt(2, 1);
		for(int i = 0; i < 4; i++)
			press(Canvas.DOWN);
		assertHeroAt(2, 5);
		press(Canvas.DOWN);
		assertHeroAt(2, 5);
		assertEquals(game.npc.talk[0], game.message);
		press(Canvas.DOWN);
		assertEquals(game.npc.talk[1], game.message);
	}

	@Test
	public void skillHitsOnlyAnEnemyInReachAndOnlyWithMp()
	{
		game(4, 1);
		// The enemy is 3 tiles away: beyond skill 1's reach, within skill 4's but too costly for
		// 10 MP.
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals("No enemy in reach.", game.message);
		game.hero.mp = 10;
		game.keyPressed(Canvas.KEY_NUM4);
		assertEquals("Not enough MP.", game.message);
		assertEquals(10, game.hero.mp);
		assertEquals(40, enemy.hp);
		assertFalse(enemy.aggro);
		// Now 1 tile away: skill 1 costs 5 MP and, after defense 4, deals the minimum of 1.
		game.place(game.hero, 3, 2);
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals(5, game.hero.mp);
		assertEquals(39, enemy.hp);
		assertTrue(enemy.aggro);
	}

	@Test
	public void killGivesExpGoldLootLevelAndTheNextWave()
	{
		game(2, 1);
		enemy.hp = 1;
		game.hero.exp = 9;
		game.keyPressed(Canvas.KEY_NUM1);
		assertFalse(enemy.active);
		assertEquals(4, game.hero.gold);
		// 9 + 4 = 13 exp passes the level-0 threshold of 10, leaving 3 and restoring HP and MP to
		// the raised maxima.
		assertEquals(3, game.hero.exp);
		assertEquals(1, game.hero.level);
		assertEquals(1, game.hero.skillPoints);
		assertEquals(60, game.hero.hp);
		assertEquals(110, game.hero.mp);
		assertEquals(1, game.hero.inventory[0].power);
		// With its only enemy slain, the next tick starts wave 2.
		game.tick();
		assertEquals(2, game.wave);
		for(int i = 0; i < 4; i++)
			assertEquals(2, game.enemies[i].difficulty);
	}

	@Test
	public void killWithAFullInventoryKeepsItFull()
	{
		game(2, 1);
		Affix old = new Affix(game, 1, 1, 0, 0);
		for(int i = 0; i < 20; i++)
			game.hero.inventory[i] = old;
		enemy.hp = 1;
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals("Inventory full.", game.message);
		for(int i = 0; i < 20; i++)
			assertSame(old, game.hero.inventory[i]);
	}

	@Test
	public void enemyNextToTheHeroHitsAfterItsCooldownLessDefense()
	{
		game(2, 2);
		game.hero.hp = 40;
		game.hero.mp = 99;
		// Ticks 1-11: only tick 10 regenerates, +1 HP and +1 MP; tick 12 hits for 2.
		for(int i = 0; i < 11; i++)
			game.tick();
		assertEquals(41, game.hero.hp);
		assertEquals(100, game.hero.mp);
		game.tick();
		assertEquals(39, game.hero.hp);
		// Defense 5 exceeds damage 2, so the hit falls to the minimum of 1 on tick 24, after tick
		// 20 regenerates +1.
		game.bonuses[6] = 5;
		for(int i = 0; i < 11; i++)
			game.tick();
		assertEquals(40, game.hero.hp);
		game.tick();
		assertEquals(39, game.hero.hp);
	}

	@Test
	public void enemyInRangeStepsTowardTheHero()
	{
		game(3, 3);
		// At distance 2 the enemy turns aggressive and on tick 12 steps diagonally toward 1,1.
		for(int i = 0; i < 12; i++)
			game.tick();
		assertEquals(2, enemy.tileX);
		assertEquals(2, enemy.tileY);
	}

	@Test
	public void heroFallsBackToTheStart()
	{
		game(3, 4);
		game.place(game.hero, 3, 3);
		game.hero.hp = 1;
		game.hero.mp = 0;
		// Tick 10 raises HP to 2; the hit of 2 on tick 12 brings it to 0 and sends the hero back.
		for(int i = 0; i < 12; i++)
			game.tick();
		assertHeroAt(1, 1);
		assertEquals(50, game.hero.hp);
		assertEquals(100, game.hero.mp);
		assertEquals("You fell!", game.message);
	}

	@Test
	public void damageRulesOfHeroAndEnemy()
	{
		game = new GameCanvas(null);
		// Every nextInt() drawn from game.random returns 0.
		game.random = new Random()
		{
			public int nextInt()
			{
				return 0;
			}
		};
		Hero hero = game.hero;
		hero.difficulty = 4;
		assertEquals(72, hero.calcDamage(4));
		hero.difficulty = 10;
		assertEquals(140, hero.calcDamage(5));
		hero.difficulty = 5;
		game.bonuses[3] = 20;
		assertEquals(8, hero.calcDamage(1));
		game.bonuses[1] = 10;
		game.bonuses[3] = 0;
		assertEquals(18, hero.calcDamage(2));
		Enemy boss = new Enemy(16, 1, 1, 2, game.map, 10, 10);
		assertEquals(3000, boss.hp);
		assertEquals(1000, boss.damage);
		assertEquals(120, boss.expReward);
		assertEquals(10, boss.tier);
	}

	@Test
	public void equippingSwapsItemsAndSumsTheirBonuses()
	{
		game(9, 7);
		Affix sword = new Affix(game, 5, 3, 1, 0);
		Affix axe = new Affix(game, 7, 3, 1, 0);
		game.hero.inventory[0] = sword;
		game.hero.inventory[1] = axe;
		game.keyPressed(Canvas.KEY_POUND);
		// Fire equips slot 0, the sword, into equipped slot 0; the bonuses update only after
		// tick().
		press(Canvas.FIRE);
		assertSame(sword, game.hero.equipped[0]);
		assertNull(game.hero.inventory[0]);
		game.tick();
		assertEquals(sword.effects[0][1], game.attackPower());
		assertEquals(2, game.bonuses[13]);
		// Selecting slot 1 and equipping the axe swaps the sword back into that slot.
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertSame(axe, game.hero.equipped[0]);
		assertSame(sword, game.hero.inventory[1]);
		game.tick();
		assertEquals(axe.effects[0][1], game.attackPower());
		assertEquals(0, game.bonuses[13]);
		assertEquals(300, game.bonuses[2]);
	}

	@Test
	public void potionHealsHalfOfMaxHpUntilNoneIsLeft()
	{
		game(9, 7);
		game.hero.hp = 10;
		game.hero.potions = 1;
		game.keyPressed(Canvas.KEY_NUM0);
		assertEquals(35, game.hero.hp);
		game.keyPressed(Canvas.KEY_NUM0);
		assertEquals(35, game.hero.hp);
		assertEquals("No potions left.", game.message);
	}

	@Test
	public void affixRules()
	{
		game = new GameCanvas(null);
		// Repeats 50 times because effects are drawn at random.
		for(int i = 0; i < 50; i++)
		{
			Affix weapon = new Affix(game, 1, 2, 0, 0);
			int second = weapon.effects[1][0];
			int third = weapon.effects[2][0];
			assertEquals(3, weapon.count);
			assertTrue(second != third && second >= 2 && second <= 5 && third >= 2 && third <= 5);
		}
		Affix rare = new Affix(game, 2, 3, 2, 3);
		assertEquals(6, rare.effects[0][0]);
		assertEquals(21, rare.effects[1][0]);
		assertEquals(30, rare.effects[1][1]);
		assertEquals(1, rare.tier);
		assertEquals(300, rare.duration);
		assertEquals(60, new Affix(game, 1, 3, 0, 0).duration);
		assertEquals(120, new Affix(game, 5, 3, 1, 0).duration);
	}

	@Test
	public void skillTreeSpendsAPointAndRaisesTheCost()
	{
		game(2, 2);
		// Opens the skill tree, selects row 1 and tries to spend without points.
		game.keyPressed(Canvas.KEY_STAR);
		press(Canvas.DOWN);
		press(Canvas.FIRE);
		assertEquals("No skill points.", game.message);
		assertEquals(1, game.hero.skillLevels[1]);
		game.hero.skillPoints = 1;
		press(Canvas.FIRE);
		assertEquals(2, game.hero.skillLevels[1]);
		assertEquals(0, game.hero.skillPoints);
		game.keyPressed(Canvas.KEY_STAR);
		// Closing the tree and pressing 2 uses the level-2 skill on the adjacent enemy, costing 22
		// MP.
		game.keyPressed(Canvas.KEY_NUM2);
		assertEquals(78, game.hero.mp);
	}
}
