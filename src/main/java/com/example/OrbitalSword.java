/*
 * Registers and runs an item that spawns a planned set of primed TNT at a raycast target, and
 * explode detonates such a charge with damage shaped by the weapon's enchantments. fire picks the
 * target, builds either a falling ring pattern (positions) or a vertical column through the
 * terrain (stabPositions), and checks the world border, the TNT gamerule and the active-charge
 * cap. It then loads the chunks and spawns TNT carrying the weapon through OrbitalCharge. CHARGES
 * and BLASTS are per-level state shared by track, activeCharges and allowExplosion, and both are
 * cleared when the server stops.
 */
package com.example;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class OrbitalSword {
    public static final ResourceKey<Item> KEY=ResourceKey.create(Registries.ITEM,Identifier.parse("uniqueenchants:orbital_sword"));
    public static final Item ITEM=Registry.register(BuiltInRegistries.ITEM,KEY,new OrbitalSwordItem(new Item.Properties().setId(KEY).stacksTo(1).fireResistant().rarity(Rarity.EPIC)));
    /**
     * NUKE_COUNT matches positions: one centre point plus 12*ring points for rings 1 to 10, so 1 +
     * 12*55 = 661. COOLDOWN and the fuses are in ticks.
     */
    public static final int COOLDOWN=100,NUKE_COUNT=661,STAB_PER_LAYER=5,STAB_SPACING=4,STAB_DEPTH=320,STAB_FUSE=8,NUKE_FUSE=200,MAX_EXPLOSIONS_PER_TICK=32,MAX_ACTIVE_CHARGES=4096;
    /**
     * Chunk ticket that fire places around each chunk touched by a plan.
     */
    private static final TicketType SHOT_TICKET=Registry.register(BuiltInRegistries.TICKET_TYPE,Identifier.parse("uniqueenchants:orbital_shot"),new TicketType(600L,14));
    /**
     * Explosions allowed in a level during one server tick.
     */
    private record BlastBudget(long tick,int used){}
    /**
     * Weak keys mean neither map holds a strong reference to a level.
     */
    private static final Map<ServerLevel,BlastBudget> BLASTS=new WeakHashMap<>();
    /**
     * Identity-based sets, so each TNT entity is counted once regardless of equals.
     */
    private static final Map<ServerLevel,Set<PrimedTnt>> CHARGES=new WeakHashMap<>();
    public static void track(PrimedTnt tnt){if(tnt.level() instanceof ServerLevel level)CHARGES.computeIfAbsent(level,k->Collections.newSetFromMap(new IdentityHashMap<>())).add(tnt);}
    /**
     * Rescans every entity in the level and adds any PrimedTnt whose attached weapon is non-empty,
     * so charges that never went through track are counted too, then drops removed entities. A
     * null owner returns the charges of all owners.
     */
    public static List<PrimedTnt> activeCharges(ServerLevel level,LivingEntity owner){var set=CHARGES.computeIfAbsent(level,k->Collections.newSetFromMap(new IdentityHashMap<>()));for(var e:level.getAllEntities())if(e instanceof PrimedTnt tnt&&e instanceof OrbitalCharge charge&&!charge.uniqueenchantsOrbitalWeapon().isEmpty())set.add(tnt);set.removeIf(Entity::isRemoved);return set.stream().filter(tnt->owner==null||tnt.getOwner()==owner).toList();}
    /**
     * The counter restarts when the stored tick differs from the current server tick: 32 calls in
     * one tick succeed, the 33rd returns false, and the first call in the next tick stores used 1.
     */
    public static boolean allowExplosion(ServerLevel level){var old=BLASTS.get(level);int used=old!=null&&old.tick()==level.getServer().getTickCount()?old.used():0;if(used>=MAX_EXPLOSIONS_PER_TICK)return false;BLASTS.put(level,new BlastBudget(level.getServer().getTickCount(),used+1));return true;}
    public static final double RANGE=128.0;
    public static boolean is(ItemStack stack){return stack.is(ITEM);}
    public static void register(){
        // Clears per-level state so no level from a stopped server stays in the maps.
        ServerLifecycleEvents.SERVER_STOPPED.register(server->{CHARGES.clear();BLASTS.clear();});
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(entries->entries.accept(ITEM));
        PayloadTypeRegistry.serverboundPlay().register(OrbitalPayload.TYPE,OrbitalPayload.CODEC);
        // A received packet fires the main-hand item with the ring pattern (stab false).
        ServerPlayNetworking.registerGlobalReceiver(OrbitalPayload.TYPE,(payload,context)->fire(context.player(),InteractionHand.MAIN_HAND,false));
        // Returning false cancels the break, so the sword never breaks blocks while in the main
        // hand.
        PlayerBlockBreakEvents.BEFORE.register((level,player,pos,state,entity)->!is(player.getMainHandItem()));
        // Routes block and entity use through the item's use, so right-clicking either fires a
        // stab shot instead of the normal interaction.
        UseBlockCallback.EVENT.register((player,level,hand,hit)->is(player.getItemInHand(hand))?player.getItemInHand(hand).use(level,player,hand):InteractionResult.PASS);
        UseEntityCallback.EVENT.register((player,level,hand,entity,hit)->is(player.getItemInHand(hand))?player.getItemInHand(hand).use(level,player,hand):InteractionResult.PASS);
    }
    /**
     * Casts a RANGE-block ray from the eyes against block colliders, ignoring fluids. A block hit
     * is moved to the centre of its column at the hit height, and any living non-spectator entity
     * whose box, inflated by 0.15, the ray reaches sooner replaces it. Empty when nothing is hit.
     */
    public static Optional<Vec3> target(ServerPlayer player){
        Vec3 eye=player.getEyePosition();Vec3 end=eye.add(player.getLookAngle().scale(RANGE));ServerLevel level=player.level();
        // Samples one block apart; if the sample at step 10 lies in an unloaded chunk, the ray
        // ends at step 9 so the clip never reads unloaded chunks.
        for(int i=1;i<=(int)RANGE;i++){Vec3 point=eye.lerp(end,i/RANGE);if(!level.hasChunkAt(BlockPos.containing(point))){end=eye.lerp(end,(i-1)/RANGE);break;}}
        BlockHitResult block=level.clip(new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,player));
        Vec3 best=block.getType()==HitResult.Type.MISS?null:new Vec3(block.getBlockPos().getX()+.5,block.getLocation().y,block.getBlockPos().getZ()+.5);
        // Squared distances are compared throughout, which preserves ordering without square
        // roots.
        double distance=best==null?eye.distanceToSqr(end):eye.distanceToSqr(best);
        for(var entity:level.getEntities(player,new AABB(eye,end).inflate(1),e->e instanceof LivingEntity&&e.isAlive()&&!e.isSpectator())){
            var hit=entity.getBoundingBox().inflate(.15).clip(eye,end);
            if(hit.isPresent()&&eye.distanceToSqr(hit.get())<distance){best=hit.get();distance=eye.distanceToSqr(best);}
        }
        return Optional.ofNullable(best);
    }
    public static boolean fire(ServerPlayer player,InteractionHand hand,boolean stab){
        // The held item must be this sword, off cooldown and not in use, and the player alive and
        // not spectating.
        ItemStack held=player.getItemInHand(hand);if(!player.isAlive()||player.isSpectator()||!is(held)||player.getCooldowns().isOnCooldown(held)||player.isUsingItem())return false;
        var target=target(player);if(target.isEmpty()){player.sendOverlayMessage(Component.literal("Sigt mod en blok eller en mob inden for 128 blokke."));return false;}
        ServerLevel level=player.level();var point=target.get();BlockPos pos=BlockPos.containing(point);
        // The target block must lie inside the border and a loaded chunk, and the TNT_EXPLODES
        // rule must be on.
        if(!level.getWorldBorder().isWithinBounds(pos)||!level.hasChunkAt(pos)||!level.getGameRules().get(GameRules.TNT_EXPLODES))return false;
        var plan=stab?stabPositions(level,point):positions(point,false,level.getMaxY());
        // Every planned point must also be inside the border, and an empty stab column fires
        // nothing.
        if(plan.isEmpty()||plan.stream().anyMatch(p->!level.getWorldBorder().isWithinBounds(BlockPos.containing(p))))return false;
        // Counts charges of all owners: with 4000 active, a 661-charge ring would exceed 4096 and
        // is refused.
        if(activeCharges(level,null).size()+plan.size()>MAX_ACTIVE_CHARGES){player.sendOverlayMessage(Component.literal("Vent på de aktive orbital strikes."));return false;}
        java.util.Set<net.minecraft.world.level.ChunkPos>chunks=new java.util.HashSet<>();
        // Arithmetic shift gives chunk coordinates: block x 37 maps to chunk 2, and x -1 to chunk
        // -1.
        for(var p:plan)chunks.add(new net.minecraft.world.level.ChunkPos(BlockPos.containing(p).getX()>>4,BlockPos.containing(p).getZ()>>4));
        // Tickets and getChunk load every touched chunk before any TNT is spawned into it.
        for(var chunk:chunks){level.getChunkSource().addTicketWithRadius(SHOT_TICKET,chunk,2);level.getChunk(chunk.x(),chunk.z());}
        // The weapon snapshot includes offhand enchantments, and the same stack is handed to every
        // charge of this shot.
        var weapon=OffhandSupport.effective(held,player).copyWithCount(1);
        // Drops any owner tag and records which pattern the charges came from.
        CustomData.update(DataComponents.CUSTOM_DATA,weapon,tag->{tag.remove("uniqueenchants_owner");tag.putBoolean("uniqueenchants_orbital_stab",stab);});
        // Stab charges hover without gravity on a short fuse; ring charges start falling at 0.8
        // blocks per tick. Only charges the level accepted are tracked.
        for(int i=0;i<plan.size();i++){Vec3 p=plan.get(i);PrimedTnt tnt=new PrimedTnt(level,p.x,p.y,p.z,player);((OrbitalCharge)tnt).uniqueenchantsOrbitalWeapon(weapon);tnt.setNoGravity(stab);tnt.setDeltaMovement(0,stab?0:-.8,0);tnt.setFuse(stab?STAB_FUSE:NUKE_FUSE);if(level.addFreshEntity(tnt))track(tnt);}
        // Sixteen particle bursts two blocks apart rise from the target, capped below the top of
        // the world.
        for(int i=0;i<16;i++)level.sendParticles(ParticleTypes.REVERSE_PORTAL,point.x,Math.min(level.getMaxY()-1,point.y+i*2),point.z,5,.15,.1,.15,.02);
        // The cooldown is applied only after a successful shot.
        player.getCooldowns().addCooldown(held,COOLDOWN);return true;
    }
    /**
     * Ring charges sit 64 blocks above the target, capped below max Y. Ring radii run 6, 11, ...
     * 51 in steps of 5; ring 3 has radius 16 and 36 points spaced evenly by angle.
     */
    public static List<Vec3> positions(Vec3 target,boolean stab,int maxY){
        if(stab)throw new IllegalArgumentException("Stab shots require terrain-aware planning");
        var out=new ArrayList<Vec3>(NUKE_COUNT);double y=Math.min(maxY-1,target.y+64.0);out.add(new Vec3(target.x,y,target.z));
        for(int ring=1;ring<=10;ring++){double radius=6+5*(ring-1);int points=12*ring;for(int i=0;i<points;i++){double angle=Math.TAU*i/points;out.add(new Vec3(target.x+Math.cos(angle)*radius,y,target.z+Math.sin(angle)*radius));}}
        return out;
    }
    public static List<Vec3> stabPositions(ServerLevel level,Vec3 target){
        // The column starts 5 blocks above the target and spans at most STAB_DEPTH blocks, clamped
        // to the world's height limits.
        var out=new ArrayList<Vec3>();int top=Math.min(level.getMaxY()-1,(int)Math.floor(target.y)+5),bottom=Math.max(level.getMinY(),top-STAB_DEPTH);
        // Walks down until a block with explosion resistance of at least 1200 or a negative
        // destroy speed. Every fourth layer from the top gets five charges stacked 0.08 apart:
        // with top 70 the layers are 70, 66, 62 and so on.
        for(int y=top;y>=bottom;y--){BlockPos p=BlockPos.containing(target.x,y,target.z);var state=level.getBlockState(p);if(state.getBlock().getExplosionResistance()>=1200f||state.getDestroySpeed(level,p)<0f)break;if((top-y)%STAB_SPACING==0)for(int i=0;i<STAB_PER_LAYER;i++)out.add(new Vec3(target.x,y+i*.08,target.z));}
        return out;
    }
    public static void explode(PrimedTnt tnt,ItemStack weapon){
        // Does nothing outside a server level or while the TNT_EXPLODES rule is off.
        if(!(tnt.level() instanceof ServerLevel level)||!level.getGameRules().get(GameRules.TNT_EXPLODES))return;
        // Tags the damage source with the weapon so later damage handling can read it.
        DamageSource source=Explosion.getDefaultDamageSource(level,tnt);((AttackWeaponSource)source).uniqueenchantsWeapon(weapon);
        var rules=new ExplosionDamageCalculator(){
            // Passes the base explosion damage through the weapon's enchantment damage modifiers
            // for each hit entity.
            @Override public float getEntityDamageAmount(Explosion explosion,Entity entity,float damage){return EnchantmentHelper.modifyDamage(level,weapon,entity,source,super.getEntityDamageAmount(explosion,entity,damage));}
            // Starts from a factor of 1 and lets the weapon's enchantments adjust knockback.
            public float getKnockbackMultiplier(Entity entity){return EnchantmentHelper.modifyKnockback(level,weapon,entity,source,1f);}
            // Nether portal blocks are never destroyed; all other blocks follow the default rule.
            @Override public boolean shouldBlockExplode(Explosion explosion,BlockGetter getter,BlockPos position,BlockState state,float power){return !state.is(Blocks.NETHER_PORTAL)&&super.shouldBlockExplode(explosion,getter,position,state,power);}
        };
        // Power 4 with TNT block interaction; the blast sets fires when the weapon has flame or
        // fire_aspect.
        level.explode(tnt,source,rules,tnt.getX(),tnt.getY(.0625),tnt.getZ(),4f,ItemActions.has(weapon,"flame")||ItemActions.has(weapon,"fire_aspect"),Level.ExplosionInteraction.TNT);
    }
}
