/**
 * Builds a table of (effect id, value) pairs from a kind, a power and a category, taking random
 * choices and rolls from the owner's shared random source. The constructor stores its inputs, then
 * buildEffects picks effect ids by category and kind and calls addEffect for each. addEffect
 * computes that effect's value from power, category or kind and appends it at row count.
 * buildEffects also sets tier and a duration of 20, 40 or 100 times power for categories 0, 1 and
 * 2.
 */
final class Affix
{
	int kind, power, category, count;
	/**
	 * Each row is {effect id, value}; only the first count rows are filled, and the six rows cap
	 * one Affix at six effects.
	 */
	int effects[][];
    private GameCanvas owner;
	int duration, param, tier, slot;

	public Affix(GameCanvas owner, int kind, int power, int category, int param)
	{
        count = 0;
        effects = new int[6][2];
		tier = 0;
		slot = 0;
		this.owner = owner;
		this.kind = kind;
		this.power = power;
		this.category = category;
		// param is kept only for category 2, where it picks effect 18 + param; other categories
		// leave it 0.
		if(this.category == 2)
		{
			this.param = param;
		}
		// Runs last because it reads owner, kind, power, category and param, all set above.
		buildEffects();
	}

	private void buildEffects()
	{
		// A category outside 0..2 adds no effects and leaves tier and duration at 0; an unmatched
		// kind inside a category adds nothing but still gets that category's duration.
		switch(category)
		{
		case 0:
			if(kind == 1)
			{
				addEffect(1);
				// Picks a second effect from 2..5 distinct from the first: first is skipped and
				// skip counts down over the other indices. E.g. first=1, skip=2: i=0 -> skip=1,
				// i=2 -> skip=0, i=3 adds effect 5. skip < 3 with three other slots, so a second
				// effect is always added.
				int first = Math.abs(owner.random.nextInt()) % 4;
				int skip = Math.abs(owner.random.nextInt()) % 3;
				addEffect(2 + first);
				for(int i = 0; i < 4; i++)
				{
					if(i != first)
						if(skip == 0)
						{
							addEffect(2 + i);
							break;
						}
						else
						{
							skip--;
						}
				}

				tier = 0;
			}
			else
			if(kind == 2)
			{
				addEffect(6);
				// Same scheme over effects 7..9: skip < 2 with two other slots.
				int first = Math.abs(owner.random.nextInt()) % 3;
				int skip = Math.abs(owner.random.nextInt()) % 2;
				addEffect(7 + first);
				for(int i = 0; i < 3; i++)
				{
					if(i != first)
						if(skip == 0)
						{
							addEffect(7 + i);
							break;
						}
						else
						{
							skip--;
						}
				}

				tier = 1;
			}
			else
			if(kind == 3 || kind == 4)
			{
				// One effect from 8..12, uniformly; kind 3 gets tier 2 and kind 4 gets tier 3.
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 2 + (kind - 3);
			}
			// For example, power 5 gives a duration of 100.
			duration = power * 20;
			break;

		case 1:
			if(kind == 5)
			{
				addEffect(1);
				addEffect(13);
				addEffect(5);
				tier = 0;
			}
			else
			if(kind == 6)
			{
				addEffect(1);
				addEffect(14);
				addEffect(5);
				tier = 0;
			}
			else
			if(kind == 7)
			{
				addEffect(1);
				addEffect(2);
				addEffect(4);
				tier = 0;
			}
			else
			if(kind == 8)
			{
				addEffect(1);
				addEffect(2);
				addEffect(15);
				tier = 0;
			}
			else
			if(kind == 9)
			{
				addEffect(6);
				addEffect(7);
				addEffect(10);
				// The extra roll picks from 7..9, so a roll of 0 adds effect 7 a second time with
				// the same value.
				addEffect(7 + Math.abs(owner.random.nextInt()) % 3);
				tier = 1;
			}
			else
			if(kind == 10)
			{
				addEffect(6);
				addEffect(7);
				addEffect(9);
				addEffect(7 + Math.abs(owner.random.nextInt()) % 3);
				tier = 1;
			}
			else
			if(kind == 11)
			{
				addEffect(6);
				addEffect(7);
				addEffect(16);
				addEffect(7 + Math.abs(owner.random.nextInt()) % 3);
				tier = 1;
			}
			else
			if(kind == 12)
			{
				addEffect(6);
				addEffect(7);
				addEffect(12);
				addEffect(7 + Math.abs(owner.random.nextInt()) % 3);
				tier = 1;
			}
			else
			if(kind == 13)
			{
				addEffect(3);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 2;
			}
			else if(kind == 14)
			{
				addEffect(5);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 2;
			}
			else if(kind == 15)
			{
				addEffect(4);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 2;
			}
			else if(kind == 16)
			{
				addEffect(16);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 2;
			}
			else if(kind == 17)
			{
				addEffect(16);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 3;
			}
			else if(kind == 18)
			{
				addEffect(17);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 3;
			}
			else if(kind == 19)
			{
				addEffect(3);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 3;
			}
			else if(kind == 20)
			{
				addEffect(4);
				addEffect(8 + Math.abs(owner.random.nextInt()) % 5);
				tier = 3;
			}
			duration = power * 40;
			break;

		case 2:
			if(kind == 1)
				addEffect(1);
			else if(kind == 2)
				addEffect(6);
			// Kind 1 gives tier 0 and kind 2 gives tier 1.
			tier = kind - 1;
			System.out.println("conType " + param);
			// param 0..6 maps to effects 18..24; for example, param 2 adds effect 20 with value
			// 300.
			addEffect(18 + param);
			duration = power * 100;
			break;
		}
	}

	private void addEffect(int eff)
	{
		// Writes at row count, and count is advanced only at the end, so each call fills exactly
		// one row. An id with no case below keeps value 0 from the new array.
		effects[count][0] = eff;
		switch(eff)
		{
		case 1:
			// Java's remainder keeps the sign, so the roll r is -39..39. With power 10 and r = 20,
			// the value is 20 + (400 / 100) = 24. With r = -39, it is 20 + (-780 / 100) = 13.
			// Results at or below 0 are raised to 1.
			effects[count][1] = (power << 1) + ((((owner.random.nextInt() % 40) * power) << 1) / 100);
			if(effects[count][1] <= 0)
				effects[count][1] = 1;
			break;

		case 2:
			if(category == 1)
				effects[count][1] = 300;
			else
				effects[count][1] = 100;
			break;

		case 3:
			if(category == 1)
				effects[count][1] = 5;
			else
				effects[count][1] = 1;
			break;

		case 4:
			if(category == 1)
				effects[count][1] = 20;
			else
				effects[count][1] = 10;
			break;

		case 5:
			if(category == 1)
				effects[count][1] = 20;
			else
				effects[count][1] = 10;
			break;

		case 6:
			// With power 10 and r = -39, the value is 10 + (-390 / 100) = 7; the clamp keeps it at
			// least 1.
			effects[count][1] = power + ((power * (owner.random.nextInt() % 40)) / 100);
			if(effects[count][1] <= 0)
				effects[count][1] = 1;
			break;

		case 7:
			if(category == 1)
				effects[count][1] = 400;
			else
				effects[count][1] = 200;
			break;

		case 8:
			effects[count][1] = power * 5;
			break;

		case 9:
			effects[count][1] = power * 10;
			break;

		case 10:
			// Small powers round to 0; for example, power 3 gives 60 / 100 = 0, which is raised to
			// 1 below.
			effects[count][1] = (power * 20) / 100;
			if(effects[count][1] == 0)
				effects[count][1] = 1;
			break;

		case 11:
			effects[count][1] = (power * 40) / 100;
			if(effects[count][1] == 0)
				effects[count][1] = 1;
			break;

		case 12:
			effects[count][1] = power;
			break;

		case 13:
			effects[count][1] = 2;
			break;

		case 14:
			effects[count][1] = 3;
			break;

		case 15:
			effects[count][1] = 2;
			break;

		case 16:
			// Kinds 9..12 get 20 here; every other kind gets 10.
			if(kind == 9 || kind == 10 || kind == 11 || kind == 12)
				effects[count][1] = 20;
			else
				effects[count][1] = 10;
			break;

		case 17:
			effects[count][1] = 50;
			break;

		case 18:
			effects[count][1] = 50;
			break;

		case 19:
			effects[count][1] = 30;
			break;

		case 20:
			effects[count][1] = 300;
			break;

		case 21:
			effects[count][1] = power * 10;
			break;

		case 22:
			effects[count][1] = power * 20;
			break;

		case 23:
			effects[count][1] = power * 10;
			break;

		case 24:
			effects[count][1] = power * 500;
			break;
		}
		count++;
	}

}
