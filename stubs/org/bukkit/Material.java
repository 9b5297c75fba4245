// Stand-in for the Bukkit API, written for this project so that RedAlert builds and runs without a server.
package org.bukkit;

/**
 * Legacy numeric type ids, as config.yml lists them.
 */
public enum Material
{
	/**
	 * Only some of Bukkit's legacy materials.
	 */
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), WATER(8), LAVA(10),
	SAND(12), GOLD_ORE(14), IRON_ORE(15), LOG(17), GLASS(20), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46),
	OBSIDIAN(49), TORCH(50), FIRE(51), MOB_SPAWNER(52), CHEST(54), DIAMOND_ORE(56), DIAMOND_BLOCK(57),
	FURNACE(61), FLINT_AND_STEEL(259), DIAMOND_PICKAXE(278), WATER_BUCKET(326), LAVA_BUCKET(327),
	MONSTER_EGG(383), FIREBALL(385);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public static Material getMaterial(int id)
	{
		for (Material material : values())
		{
			if (material.id == id)
			{
				return material;
			}
		}
		return null;
	}
}
