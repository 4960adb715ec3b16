// Stand-in for Fabric API's LootTableSource.
package net.fabricmc.fabric.api.loot.v3;

/**
 * Only VANILLA exists here; Fabric also has REPLACED, MOD and DATA_PACK.
 */
public enum LootTableSource { VANILLA }
