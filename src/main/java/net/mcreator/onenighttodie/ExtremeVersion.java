package net.mcreator.onenighttodie;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraft.core.registries.BuiltInRegistries;

@EventBusSubscriber(modid = "onenighttodie", bus = EventBusSubscriber.Bus.MOD)
public class ExtremeVersion {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Il Big Spider del mod segue la stessa logica di spawn personalizzato
		EntityType<?> bigSpiderType = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("onenighttodie", "big_spider"));
		if (bigSpiderType != null) {
			ExtremeVersionForgeBusEvents.VANILLA_MONSTERS.add(bigSpiderType);
			// Anche il Big Spider del mod ha il friendly fire disabilitato
			ExtremeVersionForgeBusEvents.FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(bigSpiderType);
		}
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {

	}

	@EventBusSubscriber(modid = "onenighttodie", bus = EventBusSubscriber.Bus.GAME)
	public static class ExtremeVersionForgeBusEvents {

		// --- CONFIGURAZIONI PER GLI SPAWN PERSONALIZZATI (OVERWORLD) ---
		/**
		 * Intervallo in tick del gioco tra un tentativo di spawn personalizzato e il successivo vicino ai giocatori nell'Overworld.
		 * Valore piu' piccolo = spawn piu' frequenti.
		 */
		public static final int CUSTOM_SPAWN_ATTEMPT_INTERVAL_TICKS_OVERWORLD = 8;

		/**
		 * Distanza (in blocchi) dal punto di spawn potenziale rispetto ai giocatori nell'area per i mob custom dell'Overworld.
		 */
		public static final int CUSTOM_SPAWN_RADIUS_PLAYER_OVERWORLD = 64;

		/**
		 * Numero massimo di mob custom che questo handler tenta di spawnare per tentativo (per giocatore) nell'Overworld.
		 */
		public static final int CUSTOM_SPAWN_MAX_AT_ONCE_PER_ATTEMPT_OVERWORLD = 2;

		// --- Limite Densita' per Spawn Personalizzati (OVERWORLD) ---
		/**
		 * Limite massimo di questo tipo di mob custom (spawnati dal mod) nell'Overworld vicino al punto di spawn.
		 * Previene la "barcata" di solo lo stesso mob.
		 */
		public static final int CUSTOM_SPAWN_MAX_MOBS_IN_AREA_OVERWORLD = 12;

		// --- CONFIGURAZIONI PER GLI SPAWN PERSONALIZZATI (NETHER) ---
		/**
		 * Intervallo in tick del gioco tra un tentativo di spawn personalizzato e il successivo vicino ai giocatori nel Nether.
		 * Valore piu' piccolo = spawn piu' frequenti.
		 */
		public static final int CUSTOM_SPAWN_ATTEMPT_INTERVAL_TICKS_NETHER = 8;

		/**
		 * Distanza (in blocchi) dal punto di spawn potenziale rispetto ai giocatori nell'area per i mob custom del Nether.
		 */
		public static final int CUSTOM_SPAWN_RADIUS_PLAYER_NETHER = 64;

		/**
		 * Numero massimo di mob custom che questo handler tenta di spawnare per tentativo (per giocatore) nel Nether.
		 */
		public static final int CUSTOM_SPAWN_MAX_AT_ONCE_PER_ATTEMPT_NETHER = 2;

		// --- Limite Densita' per Spawn Personalizzati (NETHER) ---
		/**
		 * Limite massimo di questo tipo di mob custom (spawnati dal mod) nel Nether vicino al punto di spawn.
		 * Previene la "barcata" di solo lo stesso mob.
		 */
		public static final int CUSTOM_SPAWN_MAX_MOBS_IN_AREA_NETHER = 12;


		// Configurazioni per la gestione performance mob Nether
		/**
		 * Durata in tick in cui un mob rimane nella lista degli "elaborati" prima di poter essere processato di nuovo.
		 * Esempio: 6000 tick = 5 minuti.
		 */
		public static final int PROCESSED_MOB_LIFETIME_TICKS = 6000;
		/**
		 * With the 6000-tick window, this caps how many mobs per player start a new round of extra
		 * spawns and gear each tick.
		 */
		private static final int MAX_MOBS_TO_PROCESS_PER_TICK_PER_PLAYER = 5; // Limite per evitare lag eccessivi

		@SubscribeEvent
		public static void onEntityDamage(LivingIncomingDamageEvent event) {

		}

		// Mappa per tenere traccia dei mob di cui sono stati gia' spawnati mob aggiuntivi nel Nether o applicato il gear.
		// Chiave: UUID del mob, Valore: Game Tick di ultimo processamento.
		private static final Map<UUID, Long> processedMobs = new ConcurrentHashMap<>();

		// Variabile statica per memorizzare la scelta della modalita' dall'UI della schermata di creazione mondo.
		// Verra' usata per impostare la modalita' del mondo al primo caricamento.
		private static int selectedModeForNewWorld = 0;

		private static final String[] MODE_NAMES = {
		    "Death Mode: OFF (Normal)",
		    "Death Mode: Extreme Version",
		    "Death Mode: Ultra Extreme Version"
		};

		// --- MOB CON SPAWN PERSONALIZZATO ---
		// Questi mob vengono marcati come spawnati dal mod, ricevono il gear e possono generare mob aggiuntivi.
		private static final Set<EntityType<?>> VANILLA_MONSTERS = new HashSet<>();
		static {
			// This set decides which natural spawns are tagged onenighttodie:mod_spawned, which of
			// them get extra spawns, and which tagged mobs the Nether loop revisits.
			VANILLA_MONSTERS.add(EntityType.f_20501_);
			VANILLA_MONSTERS.add(EntityType.f_20524_);
			VANILLA_MONSTERS.add(EntityType.f_20558_);
			VANILLA_MONSTERS.add(EntityType.f_20479_);
			VANILLA_MONSTERS.add(EntityType.f_20566_);
			VANILLA_MONSTERS.add(EntityType.f_20554_);
			VANILLA_MONSTERS.add(EntityType.f_20495_);
			VANILLA_MONSTERS.add(EntityType.f_20551_);
			VANILLA_MONSTERS.add(EntityType.f_20453_);
			VANILLA_MONSTERS.add(EntityType.f_20468_);
			VANILLA_MONSTERS.add(EntityType.f_20526_);
			VANILLA_MONSTERS.add(EntityType.f_20491_);
			VANILLA_MONSTERS.add(EntityType.f_20568_);
			VANILLA_MONSTERS.add(EntityType.f_20493_);
			VANILLA_MONSTERS.add(EntityType.f_20459_);
			VANILLA_MONSTERS.add(EntityType.f_20513_);
			VANILLA_MONSTERS.add(EntityType.f_20518_);
			VANILLA_MONSTERS.add(EntityType.f_20497_);
			VANILLA_MONSTERS.add(EntityType.f_20530_);
			VANILLA_MONSTERS.add(EntityType.f_20562_);
			VANILLA_MONSTERS.add(EntityType.f_20458_);
			VANILLA_MONSTERS.add(EntityType.f_20481_);
			VANILLA_MONSTERS.add(EntityType.f_20509_);
			VANILLA_MONSTERS.add(EntityType.f_20456_);
			VANILLA_MONSTERS.add(EntityType.f_20500_);
			VANILLA_MONSTERS.add(EntityType.f_20511_);
			VANILLA_MONSTERS.add(EntityType.f_20531_);
			VANILLA_MONSTERS.add(EntityType.f_20482_);
		}
		// --- FINE DEFINIZIONE MOB ---

		// --- MOBS I CUI PROIETTILI IGNORANO I MOB "AMICI" ---
		// I proiettili di questi mob non colpiscono i mob con friendly fire disabilitato.
		private static final Set<EntityType<?>> MOBS_WHOSE_PROJECTILES_IGNORE_FRIENDLY_MOBS = new HashSet<>();
		static {
			// These shooter types gate onProjectileImpact, where f_20497_ is also accepted inline;
			// the damage handler does not read this set.
			MOBS_WHOSE_PROJECTILES_IGNORE_FRIENDLY_MOBS.add(EntityType.f_20524_);
			MOBS_WHOSE_PROJECTILES_IGNORE_FRIENDLY_MOBS.add(EntityType.f_20481_);
			MOBS_WHOSE_PROJECTILES_IGNORE_FRIENDLY_MOBS.add(EntityType.f_20495_);
		}
		// --- FINE DEFINIZIONI ---

		// --- MOBS CHE POSSONO ATTACCARE ALTRI MOB ---
		// Il danno inflitto da questi mob ad altri mob non viene mai cancellato.
		private static final Set<EntityType<?>> MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST = new HashSet<>();
		static {
			// A type in this list that is also in FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST, such as
			// f_20558_, f_20468_, f_20456_ or f_20500_, can still hurt friendly mobs. Damage dealt
			// to it by other friendly-list mobs is still cancelled.
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20460_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20528_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20558_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20453_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20551_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20565_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20496_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20468_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20456_);
			MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.add(EntityType.f_20500_);
		}
		// --- FINE DEFINIZIONI ---


		// --- MOBS CON FRIENDLY FIRE DISABILITATO ---
		// Questi mob non si fanno danno l'un l'altro (attacchi diretti e proiettili).
		private static final Set<EntityType<?>> FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST = new HashSet<>();
		static {
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20501_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20524_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20558_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20479_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20566_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20554_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20526_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20530_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20562_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20458_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20495_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20481_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20509_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20531_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20511_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20456_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20500_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20497_);
			FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.add(EntityType.f_20468_);
		}
		// --- FINE DEFINIZIONI ---

		private static final List<Item> ALL_VANILLA_TOOLS = Arrays.asList(
				// Wooden Tools
				Items.f_42422_, Items.f_42421_, Items.f_42423_, Items.f_42424_, Items.f_42420_,
				// Stone Tools
				Items.f_42427_, Items.f_42426_, Items.f_42428_, Items.f_42429_, Items.f_42425_,
				// Iron Tools
				Items.f_42385_, Items.f_42384_, Items.f_42386_, Items.f_42387_, Items.f_42383_,
				// Golden Tools
				Items.f_42432_, Items.f_42431_, Items.f_42433_, Items.f_42434_, Items.f_42430_,
				// Diamond Tools
				Items.f_42390_, Items.f_42389_, Items.f_42391_, Items.f_42392_, Items.f_42388_,
				// Netherite Tools
				Items.f_42395_, Items.f_42394_, Items.f_42396_, Items.f_42397_, Items.f_42393_,
				// Special Weapons
				Items.f_42411_, Items.f_42717_, Items.f_42713_
		);

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {

		}

		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void onScreenInit(ScreenEvent.Init.Post event) {
			// Adds the mode button only to the world-creation screen. The choice lives in a static
			// field for the whole session, so it carries over to the next world created and is
			// read by onWorldLoad in the same process. Where this client-only handler never runs,
			// the field stays 0 and new worlds start in mode 0.
			if (event.getScreen() instanceof CreateWorldScreen screen) {
				int buttonWidth = 200;
				int buttonHeight = 20;
				// The button is centred and 200 wide: with f_96543_ at 427, x = 213 - 100 = 113.
				int buttonX = screen.f_96543_ / 2 - buttonWidth / 2;
				int buttonY = screen.f_96544_ - 70;

				Button extremeModeButton = Button.m_253074_(Component.m_237113_(MODE_NAMES[selectedModeForNewWorld]), (button) -> {
					// Cycles 0 → 1 → 2 → 0 and relabels the button to match.
					selectedModeForNewWorld = (selectedModeForNewWorld + 1) % MODE_NAMES.length;
					button.m_93666_(Component.m_237113_(MODE_NAMES[selectedModeForNewWorld]));
				}).m_252794_(buttonX, buttonY).m_253046_(buttonWidth, buttonHeight).m_253136_();

				event.addListener(extremeModeButton);
			}
		}

		/**
		 * Fires for each level as it loads, so a world with several dimensions posts one of these
		 * messages per dimension.
		 */
		@SubscribeEvent
		public static void onWorldLoad(LevelEvent.Load event) {
			if (event.getLevel() instanceof Level currentLevel && !currentLevel.m_5776_()) {
				OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(currentLevel);

				// All three flags false means the world variables were never set. Only then is the
				// screen choice applied, so later loads keep the stored mode.
				if (!worldVariables.is_extreme_mode_active && !worldVariables.is_ultra_extreme_mode_active && !worldVariables.is_normal_mode_active) {

					// Default a ON per il mondo, poi applica la scelta della schermata di creazione mondo.
					worldVariables.is_extreme_mode_active = true;
					worldVariables.is_ultra_extreme_mode_active = false;
					worldVariables.is_normal_mode_active = false;

					// The index follows MODE_NAMES: 0 is normal, 1 is Extreme and 2 is Ultra
					// Extreme. Reordering MODE_NAMES changes which flag each label sets.
					if (selectedModeForNewWorld == 1) { // Extreme Death Mode
						worldVariables.is_extreme_mode_active = true;
					} else if (selectedModeForNewWorld == 2) { // Ultra Extreme Death Mode
						worldVariables.is_extreme_mode_active = false;
						worldVariables.is_ultra_extreme_mode_active = true;
					} else { // OFF (selectedModeForNewWorld == 0)
						worldVariables.is_extreme_mode_active = false;
						worldVariables.is_normal_mode_active = true;
					}
					worldVariables.syncData(currentLevel);

					if (currentLevel instanceof ServerLevel serverLevel) {
						serverLevel.m_7654_().m_6846_().m_240416_(Component.m_237113_("\u00A7l\u00A7e[OneNightToDie] Death Mode set for this world: " + MODE_NAMES[selectedModeForNewWorld]), false);
					}
				} else {
					String activeModeName = "UNKNOWN";
					// Ultra Extreme is tested before Extreme, so a world with both flags set
					// reports Ultra Extreme, as every handler lets Ultra win.
					if (worldVariables.is_ultra_extreme_mode_active) activeModeName = MODE_NAMES[2];
					else if (worldVariables.is_extreme_mode_active) activeModeName = MODE_NAMES[1];
					else if (worldVariables.is_normal_mode_active) activeModeName = MODE_NAMES[0];

					if (currentLevel instanceof ServerLevel serverLevel) {
						serverLevel.m_7654_().m_6846_().m_240416_(Component.m_237113_("\u00A7l\u00A7a[OneNightToDie] Death Mode for this world: " + activeModeName), false);
					}
				}
			}
		}

		// --- LOGICA DI SPAWN PERSONALIZZATO (OVERWORLD e NETHER) ---
		// Gestisce l'applicazione del gear, i Creeper carichi e lo spawn aggiuntivo
		// per i mob spawnati naturalmente.
		@SubscribeEvent
		public static void onLivingSpawn(FinalizeSpawnEvent event) {
			// Handles only NATURAL spawns in a server level with Extreme or Ultra Extreme active;
			// every other MobSpawnType returns at once.
			LevelAccessor world = event.getLevel();
			Mob entity = event.getEntity();
			MobSpawnType spawnType = event.getSpawnType();

			if (world == null || !(world instanceof Level level) || spawnType != MobSpawnType.NATURAL) return;

			// Si esegue solo sul server
			if (!(level instanceof ServerLevel serverLevel)) return;

			RandomSource random = level.m_213780_();
			OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(level);
			boolean isExtremeMode = worldVariables.is_extreme_mode_active;
			boolean isUltraExtremeMode = worldVariables.is_ultra_extreme_mode_active;
			boolean isNormalMode = worldVariables.is_normal_mode_active;

			if (isNormalMode || (!isExtremeMode && !isUltraExtremeMode)) return;

			// Contrassegna solo i mob vanilla *monstra* specificati come spawnati dal mod.
			if (VANILLA_MONSTERS.contains(entity.m_6095_())) {
				// The tag is stored in persistent data, so it stays with the mob after this event.
				// Both gear application and the Nether reprocessing in onLevelTick require it.
				entity.getPersistentData().m_128379_("onenighttodie:mod_spawned", true);
			}

			// Assicurati che il gear venga applicato. La funzione applyGearToMob applica gia' solo se il tag "mod_spawned" e' true.
			if (entity.getPersistentData().m_128471_("onenighttodie:mod_spawned")) {
				applyGearToMob(entity, level);
			}

			// Logica Creeper carichi (gestita per i mob spawnati naturalmente)
			if (entity.m_6095_() == EntityType.f_20558_) {
				// The charge and fuse go into the creeper's own save data, which it reads back.
				CompoundTag creeperData = new CompoundTag();
				((Creeper) entity).m_7380_(creeperData);
				if (isUltraExtremeMode && random.m_188500_() < 0.10) {
					creeperData.m_128379_("powered", true);
					creeperData.m_128376_("Fuse", (short) 30);
				} else if (isExtremeMode && random.m_188500_() < 0.05) {
					creeperData.m_128379_("powered", true);
					creeperData.m_128376_("Fuse", (short) 30);
				}
				((Creeper) entity).m_7378_(creeperData);
			}

			// Logica di spawn aggiuntivo per i mob di VANILLA_MONSTERS.
			// Questo blocco viene eseguito sia nell'Overworld che nel Nether
			boolean shouldActivateSpawnLogic = level.m_46462_() || level.m_46472_().m_135782_().equals(BuiltinDimensionTypes.f_223539_.m_135782_());

			// Extra spawns need a type from VANILLA_MONSTERS, plus either the m_46462_() condition
			// or the Nether key match that isNether uses in onLevelTick.
			if (shouldActivateSpawnLogic && VANILLA_MONSTERS.contains(entity.m_6095_())) {
				if (level.m_46472_().m_135782_().equals(BuiltinDimensionTypes.f_223538_.m_135782_())) {
					// Expected extra mobs per natural spawn below y 40 are 0.40 in Ultra Extreme
					// and 0.25 in Extreme. At or above y 40 they are 0.50 x 2 = 1.0 and 0.40.
					// Ultra Extreme is tested first.
					if (entity.m_20183_().m_123342_() < 40) { 
					    if (isUltraExtremeMode) {
					        if (random.m_188500_() < 0.40) {
					            spawnAdditionalMobs(level, entity.m_20183_(), entity.m_6095_(), 1, true);
					        }
					    } else if (isExtremeMode) {
					        if (random.m_188500_() < 0.25) {
					            spawnAdditionalMobs(level, entity.m_20183_(), entity.m_6095_(), 1, true);
					        }
					    }
					} else { // Sopra Y=40
					    if (isUltraExtremeMode) {
					        if (random.m_188500_() < 0.50) {
					            spawnAdditionalMobs(level, entity.m_20183_(), entity.m_6095_(), 2, true);
					        }
					    } else if (isExtremeMode) {
					        if (random.m_188500_() < 0.40) {
					            spawnAdditionalMobs(level, entity.m_20183_(), entity.m_6095_(), 1, true);
					        }
					    }
					}

				} else if (level.m_46472_().m_135782_().equals(BuiltinDimensionTypes.f_223539_.m_135782_())) {
					// Nether odds match the Overworld ones at or above y 40: a 50% chance of 2 in
					// Ultra Extreme, and a 40% chance of 1 in Extreme.
					if (isUltraExtremeMode) {
						if (random.m_188500_() < 0.50) {
							spawnAdditionalMobs(level, entity.m_20183_(), entity.m_6095_(), 2, true);
						}
					} else if (isExtremeMode) {
						if (random.m_188500_() < 0.40) {
							spawnAdditionalMobs(level, entity.m_20183_(), entity.m_6095_(), 1, true);
						}
					}
				}
			}
		}

		private static void spawnAdditionalMobs(Level level, BlockPos pos, EntityType<?> entityType, int count, boolean isModSpawned) {
			RandomSource random = level.m_213780_();

			// Only the cap depends on the dimension key; the cube is the same everywhere. Both
			// caps are 12 as configured.
			int maxEntitiesInArea = level.m_46472_().m_135782_().equals(BuiltinDimensionTypes.f_223539_.m_135782_()) ? CUSTOM_SPAWN_MAX_MOBS_IN_AREA_NETHER : CUSTOM_SPAWN_MAX_MOBS_IN_AREA_OVERWORLD;
			double checkRadius = 16.0; 

			AABB checkArea = new AABB(
					pos.m_123341_() - checkRadius, pos.m_123342_() - checkRadius, pos.m_123343_() - checkRadius,
					pos.m_123341_() + checkRadius, pos.m_123342_() + checkRadius, pos.m_123343_() + checkRadius
			);
			// Counts every living entity of this exact type in the cube, whatever spawned it. The
			// check runs once, before the batch, so with 11 present and count 2 the area ends with
			// 13.
			long existingEntitiesCount = level.m_6443_(LivingEntity.class, checkArea, e -> e.m_6095_() == entityType).size();

			if (existingEntitiesCount >= maxEntitiesInArea) {
				return;
			}

			for (int i = 0; i < count; i++) {
				// entityType must create a LivingEntity, or this cast throws. A null result is
				// skipped and still uses up one of the count iterations.
				LivingEntity newMob = (LivingEntity) entityType.m_20615_(level);
				if (newMob != null) {
					// Each new mob lands within one block of pos in x and z, at pos's own y, with
					// a random facing in [0, 360).
					double x = pos.m_123341_() + random.m_188500_() * 2 - 1;
					double y = pos.m_123342_();
					double z = pos.m_123343_() + random.m_188500_() * 2 - 1;
					newMob.m_7678_(x, y, z, random.m_188501_() * 360F, 0);

					// The tag has to be written before applyGearToMob, which returns at once for
					// untagged mobs. Gear is in place before the mob is added to the level at the
					// end.
					if (isModSpawned) {
						newMob.getPersistentData().m_128379_("onenighttodie:mod_spawned", true);
						if (newMob instanceof Mob mob) {
							// Il mob non viene rimosso per distanza dal giocatore
							mob.m_21530_();
							applyGearToMob(newMob, level);
						}
					}
					level.m_7967_(newMob);
				}
			}
		}

		/**
		 * Gear goes only to mobs tagged onenighttodie:mod_spawned, and only while Extreme or Ultra
		 * Extreme is active; callers may pass any mob. Slots that already hold an item keep it,
		 * except the main hand, which the fixed f_20493_ weapon and the Ultra Extreme 40% reroll
		 * can replace. Repeated calls, such as those from the Nether loop every 6000 ticks, can
		 * replace the main hand again.
		 */
		private static void applyGearToMob(LivingEntity newMob, Level level) {
            RandomSource random = level.m_213780_();
            OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(level);
            boolean isExtremeMode = worldVariables.is_extreme_mode_active;
            boolean isUltraExtremeMode = worldVariables.is_ultra_extreme_mode_active;
            boolean isNormalMode = worldVariables.is_normal_mode_active;

            if (isNormalMode || (!isExtremeMode && !isUltraExtremeMode)) return;

            // Applichiamo il gear solo se il mob è stato spawnato dal mod
            if (!newMob.getPersistentData().m_128471_("onenighttodie:mod_spawned")) return;

            if (newMob instanceof Mob mob) {
                // Arma fissa per questo tipo di mob
                if (newMob.m_6095_() == EntityType.f_20493_ && 
                   (mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_() || random.m_188500_() < 0.95)
                ) {
                    // Taken whenever the main hand is empty, and in 95% of other calls. The return
                    // below skips tools and armor, so only the remaining 5%, a mob already holding
                    // something, reaches the armor rolls.
                    mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
                    mob.m_21409_(EquipmentSlot.MAINHAND, 0.01f);
                    return;
                }

                // Check if mob should have a weapon/tool
                boolean canHoldTool = (newMob.m_6095_() != EntityType.f_20453_ &&
                                    newMob.m_6095_() != EntityType.f_20551_ &&
                                    newMob.m_6095_() != EntityType.f_20468_ &&
                                    newMob.m_6095_() != EntityType.f_20482_ &&
                                    newMob.m_6095_() != EntityType.f_20491_ &&
                                    newMob.m_6095_() != EntityType.f_20526_);

                // The tool and armor exclusion lists hold the same six types. A type meant to get
                // one but not the other needs the two lists changed together.
                if (canHoldTool) {
                    // --- 1. RULE-BASED GEAR (Always attempt to apply specific rules first) ---
                    if (mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
                        // Fixed weapons go only into an empty main hand; a mob that already holds
                        // something keeps it here.
                        if (newMob.m_6095_() == EntityType.f_20524_ || newMob.m_6095_() == EntityType.f_20481_) {
                            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
                            mob.m_21409_(EquipmentSlot.MAINHAND, 0.02f);
                        } else if (newMob.m_6095_() == EntityType.f_20497_) {
                            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42425_));
                            mob.m_21409_(EquipmentSlot.MAINHAND, 0.02f);
                        } else if (newMob.m_6095_() == EntityType.f_20531_ || newMob.m_6095_() == EntityType.f_20511_) {
                            mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42430_));
                            mob.m_21409_(EquipmentSlot.MAINHAND, 0.01f);
                        }
                    }

                    // --- 2. ULTRA EXTREME MODE: RANDOM GEAR (Override if rule-based didn't apply or force new) ---
                    if (isUltraExtremeMode) {
                        // In Ultra Extreme an empty hand always gets a random tool. A filled hand,
                        // including one set just above, is replaced 40% of the time.
                        boolean shouldTryRandomTool = mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_() || random.m_188500_() < 0.4;
                        if (shouldTryRandomTool) {
                            Item randomTool = null;
                            float dropChance = 0.01f;
                            // toolRoll 0–4 gives 5%, 5–14 gives 10%, 15–39 gives 25% and 40–99
                            // gives 60%. The last share is split evenly over the 33 list entries,
                            // about 1.8% each, and keeps the 0.01 drop chance. The list must stay
                            // non-empty for the index pick.
                            int toolRoll = random.m_188503_(100);
                            if (toolRoll < 5) { // 5% chance for Netherite
                                randomTool = Items.f_42393_;
                                dropChance = 0.005f;
                            } else if (toolRoll < 15) { // 10% for Diamond
                                randomTool = Items.f_42388_;
                                dropChance = 0.01f;
                            } else if (toolRoll < 40) { // 25% for Iron
                                randomTool = Items.f_42383_;
                                dropChance = 0.015f;
                            } else { // 60% for a random tool from the list
                                randomTool = ALL_VANILLA_TOOLS.get(random.m_188503_(ALL_VANILLA_TOOLS.size()));
                            }

                            if (randomTool != null) {
                                mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(randomTool));
                                mob.m_21409_(EquipmentSlot.MAINHAND, dropChance);
                            }
                        }
                    }
                }

                // --- ARMOR LOGIC ---
                boolean canWearArmor = (newMob.m_6095_() != EntityType.f_20453_ &&
                                     newMob.m_6095_() != EntityType.f_20551_ &&
                                     newMob.m_6095_() != EntityType.f_20468_ &&
                                     newMob.m_6095_() != EntityType.f_20482_ &&
                                     newMob.m_6095_() != EntityType.f_20491_ &&
                                     newMob.m_6095_() != EntityType.f_20526_);

                if (canWearArmor) {
                    EquipmentSlot[] armorSlots = {
                        EquipmentSlot.HEAD,
                        EquipmentSlot.CHEST,
                        EquipmentSlot.LEGS,
                        EquipmentSlot.FEET
                    };

                    // Each armor slot rolls on its own, and only if it is empty. On average that
                    // is 4 x 0.65 = 2.6 pieces in Ultra Extreme and 4 x 0.50 = 2 in Extreme.
                    for (EquipmentSlot slot : armorSlots) {
                        ItemStack armorPiece = mob.m_6844_(slot);
                        if (armorPiece.m_41619_()) {
                            double equipChance = 0.0;
                            if (isUltraExtremeMode) {
                                equipChance = 0.65;
                            } else if (isExtremeMode) {
                                equipChance = 0.50;
                            }

                            if (random.m_188500_() < equipChance) {
                                ArmorItem item = null;
                                float dropChance = 0.002f;
                                if (isUltraExtremeMode) {
                                    // Ultra Extreme materials are 25% netherite, 35% diamond and
                                    // 40% iron. A given slot therefore ends up netherite 0.65 x
                                    // 0.25 ≈ 16% of the time.
                                    int materialRoll = random.m_188503_(100);
                                    if (materialRoll < 25) { // 25% chance for Netherite
                                        item = getNetheriteArmor(slot);
                                        dropChance = 0.005f;
                                        if (random.m_188500_() < 0.75) armorPiece = new ItemStack(item);
                                    } else if (materialRoll < 60) { // 35% chance for Diamond
                                        item = getDiamondArmor(slot);
                                        dropChance = 0.01f;
                                        if (random.m_188500_() < 0.3) armorPiece = new ItemStack(item);
                                    } else { // 40% chance for Iron
                                        item = getIronArmor(slot);
                                        dropChance = 0.015f;
                                    }
                                } else if (isExtremeMode) { // Extreme Mode also uses random metal armor
                                    // Extreme materials are 10% diamond, 15% iron, 20% chain, 25%
                                    // gold and 30% leather. Cheaper materials get higher drop
                                    // chances, from 0.01 up to 0.05.
                                    int materialRoll = random.m_188503_(100);
                                    if (materialRoll < 10) { // 10% Diamond
                                        item = getDiamondArmor(slot); dropChance = 0.01f;
                                    } else if (materialRoll < 25) { // 15% Iron
                                        item = getIronArmor(slot); dropChance = 0.015f;
                                    } else if (materialRoll < 45) { // 20% Chain
                                        item = getChainArmor(slot); dropChance = 0.02f;
                                    } else if (materialRoll < 70) { // 25% Gold
                                        item = getGoldArmor(slot); dropChance = 0.02f;
                                    } else { // 30% Leather
                                        item = getLeatherArmor(slot); dropChance = 0.05f;
                                    }
                                }

                                if (item != null) {
                                    if (armorPiece.m_41619_()) armorPiece = new ItemStack(item);
                                    mob.m_8061_(slot, armorPiece);
                                    mob.m_21409_(slot, dropChance);
                                }
                            }
                        }
                    }
                }
            }
        }

		// --- LOGICA DI SPAWN ESSENZIALE E SPAWN ADDIZIONALI PER OVERWORLD E NETHER ---
		@SubscribeEvent
		public static void onLevelTick(LevelTickEvent.Post event) {
			if (!(event.getLevel() instanceof Level)) return;

			Level level = event.getLevel();

			if (level.m_5776_()) return;

			OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(level);
			boolean isExtremeMode = worldVariables.is_extreme_mode_active;
			boolean isUltraExtremeMode = worldVariables.is_ultra_extreme_mode_active;
			boolean isNormalMode = worldVariables.is_normal_mode_active;

			// La logica di spawn del mod si attiva solo se c'e' almeno una delle modalita' attive
			if (isNormalMode || (!isExtremeMode && !isUltraExtremeMode)) return;

			// currentTick drives both the processedMobs cleanup and the spawn interval below. The
			// cleanup runs on every end-of-tick pass of every level with an active mode, so the
			// map keeps only entries younger than 6000 ticks. Entries are keyed by UUID alone and
			// shared across levels. The removal threshold equals the filter threshold in the
			// Nether loop, so dropping an entry never makes a mob eligible earlier.
			final long currentTick = level.m_46467_();
			final boolean isOverworld = level.m_46472_().m_135782_().equals(BuiltinDimensionTypes.f_223538_.m_135782_());
			final boolean isNether = level.m_46472_().m_135782_().equals(BuiltinDimensionTypes.f_223539_.m_135782_());

			// Pulizia periodica della mappa processedMobs per rimuovere le voci vecchie
			// Rimuovi le voci che sono piu' vecchie di PROCESSED_MOB_LIFETIME_TICKS
			processedMobs.entrySet().removeIf(entry -> currentTick - entry.getValue() >= PROCESSED_MOB_LIFETIME_TICKS);

			// LOGICA DI SPAWN PERSONALIZZATO (OVERWORLD)
			if (isOverworld) {
				boolean shouldActivateModeOverworld = false;
				// Attempts stop only while m_46461_() holds and neither m_46470_() nor m_46471_()
				// does; any other state runs them.
				if (level.m_46461_() && !level.m_46470_() && !level.m_46471_()) { 
					shouldActivateModeOverworld = false;
				} else {
					shouldActivateModeOverworld = true;
				}

				if (shouldActivateModeOverworld) {
					for (Player player : level.m_6907_()) {

					    // Utilizza le costanti statiche direttamente per Overworld
					    final int currentSpawnInterval = CUSTOM_SPAWN_ATTEMPT_INTERVAL_TICKS_OVERWORLD;
					    final int currentSpawnRadius = CUSTOM_SPAWN_RADIUS_PLAYER_OVERWORLD;
					    final int currentMaxAtOnce = CUSTOM_SPAWN_MAX_AT_ONCE_PER_ATTEMPT_OVERWORLD;
					    final int currentMaxMobsInArea = CUSTOM_SPAWN_MAX_MOBS_IN_AREA_OVERWORLD;

					    // Ticks divisible by 8 get an attempt, about 2.5 per second at 20 ticks
					    // per second, for each player in this level.
					    if (currentTick % currentSpawnInterval == 0) {
					        RandomSource random = level.m_213780_();
					        int attemptsPerPlayer = isUltraExtremeMode ? 1 : 1;

					        for (int i = 0; i < attemptsPerPlayer; i++) {

					        	// Offsets span [-64, 64) blocks in x and z and [-10, 10) in y
					        	// around the player. The int cast truncates toward zero, so 12.7
					        	// becomes 12 and -3.7 becomes -3.
					        	int randX = (int) (player.m_20185_() + (random.m_188500_() - 0.5) * 2 * currentSpawnRadius);
					            int randY = (int) (player.m_20186_() + (random.m_188500_() - 0.5) * 2 * 10);
					            int randZ = (int) (player.m_20189_() + (random.m_188500_() - 0.5) * 2 * currentSpawnRadius);
					            BlockPos spawnPos = new BlockPos(randX, randY, randZ);

					            // Both spawnPos and spawnPos.m_7494_() must be air or water, or
					            // this attempt is dropped without a retry. Only the water mob may
					            // take a spot in water; the others need air in both, as checked below.
					            if (!(level.m_8055_(spawnPos).m_60795_() || level.m_6425_(spawnPos).m_205070_(FluidTags.f_13131_)) || !(level.m_8055_(spawnPos.m_7494_()).m_60795_() || level.m_6425_(spawnPos.m_7494_()).m_205070_(FluidTags.f_13131_))) continue;

					            EntityType<?> mobTypeToSpawn = null;
					            Holder<Biome> biomeHolder = level.m_204166_(spawnPos);
					            FluidState fluidStateBelow = level.m_6425_(spawnPos.m_7495_());
					            FluidState fluidStateAtSpawn = level.m_6425_(spawnPos);

					            // Branches are tried in order and the first whose condition holds
					            // wins. Each branch carries its own roll, and a failed roll falls
					            // through to the next branch. Nothing falls past the swamp branch,
					            // though: once its biome and height test pass, a chunk where
					            // isChunkSlime is false or a failed 30% roll leaves no mob for
					            // this attempt.
					            if (fluidStateBelow.m_205070_(FluidTags.f_13131_) && fluidStateAtSpawn.m_205070_(FluidTags.f_13131_) && random.m_188500_() < 0.20) {
					                mobTypeToSpawn = EntityType.f_20562_;
					            } else if (biomeHolder.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_desert"))) && random.m_188500_() < 0.15) {
					                mobTypeToSpawn = EntityType.f_20458_;
					            } else if (biomeHolder.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_snowy"))) && random.m_188500_() < 0.15) {
					                mobTypeToSpawn = EntityType.f_20481_;
					            } else if (level.m_46462_() && spawnPos.m_123342_() > 64 && random.m_188500_() < 0.05) {
					                mobTypeToSpawn = EntityType.f_20509_;
					            } else if (biomeHolder.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_swamp"))) && spawnPos.m_123342_() < 40) {
					                // An arithmetic shift floors toward negative infinity. Block x
					                // -1 maps to chunk -1 and x -17 to chunk -2, where dividing by
					                // 16 would give 0 and -1.
					                int chunkX = spawnPos.m_123341_() >> 4;
					                int chunkZ = spawnPos.m_123343_() >> 4;
					                if (level instanceof ServerLevel serverLevel) {
					                    long worldSeed = serverLevel.m_7328_();
					                    if (isChunkSlime(worldSeed, chunkX, chunkZ) && random.m_188500_() < 0.30) {
					                        mobTypeToSpawn = EntityType.f_20526_;
					                    }
					                }
					            }

					            // Other environmental mobs (e.g., common monsters)
					            else if (level.m_8055_(spawnPos.m_7495_()).m_280296_() && level.m_7146_(spawnPos) < 8) {
					                // The seven types have equal odds, about 14% each.
					                List<EntityType<?>> commonOverworldMobs = List.of(
					                    EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20558_,
					                    EntityType.f_20479_, EntityType.f_20566_, EntityType.f_20495_, EntityType.f_20554_
					                );
					                if (!commonOverworldMobs.isEmpty()) {
					                    mobTypeToSpawn = commonOverworldMobs.get(random.m_188503_(commonOverworldMobs.size()));
					                }
					            }

					            if (mobTypeToSpawn != null) {
					                // Il mob acquatico richiede acqua sotto e nel punto di spawn
					                if (mobTypeToSpawn == EntityType.f_20562_) {
					                    // Check if the block below and at spawn position are water
					                    FluidState dFluidStateBelow = level.m_6425_(spawnPos.m_7495_());
					                    FluidState dFluidStateAtSpawn = level.m_6425_(spawnPos);
					                    if (!dFluidStateBelow.m_205070_(FluidTags.f_13131_) || !dFluidStateAtSpawn.m_205070_(FluidTags.f_13131_)) {
					                        mobTypeToSpawn = null;
					                    }
					                } else if (!level.m_8055_(spawnPos).m_60795_() || !level.m_8055_(spawnPos.m_7494_()).m_60795_() || level.m_8055_(spawnPos.m_7495_()).m_60795_() || level.m_7146_(spawnPos) >= 8) {
					                    mobTypeToSpawn = null;
					                }

					                // Two caps apply in turn. First, fewer than 12 of the type
					                // must be in this 16 x 8 x 16 box. Then spawnAdditionalMobs
					                // applies its own cap in a 32-block cube. An accepted attempt
					                // adds up to 2 mobs.
					                if (mobTypeToSpawn != null) {
					                    // Controllo di densita' per questo tipo specifico di mob
					                    // Raggio orizzontale corto per la densita'
					                    final int DENSITY_CHECK_RADIUS_SMALL = 8; 
					                    // Semi-altezza verticale dell'area di controllo
					                    final int DENSITY_CHECK_HALF_HEIGHT_SMALL = 4; 

					                    AABB checkAreaForDensity = new AABB(
					                            spawnPos.m_123341_() - DENSITY_CHECK_RADIUS_SMALL, spawnPos.m_123342_() - DENSITY_CHECK_HALF_HEIGHT_SMALL, spawnPos.m_123343_() - DENSITY_CHECK_RADIUS_SMALL,
					                            spawnPos.m_123341_() + DENSITY_CHECK_RADIUS_SMALL, spawnPos.m_123342_() + DENSITY_CHECK_HALF_HEIGHT_SMALL, spawnPos.m_123343_() + DENSITY_CHECK_RADIUS_SMALL
					                    );
					                    // Conta le entita' dello stesso tipo nell'area
					                    EntityType<?> finalMobTypeToSpawn = mobTypeToSpawn;
					                    long existingMobsInSmallArea = level.m_6443_(LivingEntity.class, checkAreaForDensity, e -> e.m_6095_() == finalMobTypeToSpawn).size();

					                    // Se sono meno di 12 mob entro 8 blocchi, allora spawna
					                    if (existingMobsInSmallArea < currentMaxMobsInArea) { 
					                        spawnAdditionalMobs(level, spawnPos, finalMobTypeToSpawn, currentMaxAtOnce, true); 
					                    }
					                }
					            }
					        }
					    }
					}
				}
			}

			// LOGICA DI SPAWN ESSENZIALE (NETHER)
			else if (isNether) {
				boolean shouldActivateModeNether = true;
				if (shouldActivateModeNether) {
					for (Player player : level.m_6907_()) {

					    // Utilizza le costanti statiche direttamente per Nether
					    final int currentSpawnInterval = CUSTOM_SPAWN_ATTEMPT_INTERVAL_TICKS_NETHER;
					    final int currentSpawnRadius = CUSTOM_SPAWN_RADIUS_PLAYER_NETHER;
					    final int currentMaxAtOnce = CUSTOM_SPAWN_MAX_AT_ONCE_PER_ATTEMPT_NETHER;
					    final int currentMaxMobsInArea = CUSTOM_SPAWN_MAX_MOBS_IN_AREA_NETHER;

					    // This box is 192 blocks on a side around each player, and it is queried
					    // every tick regardless of the spawn interval.
					    final double searchRadiusForExistingMobs = 96; // Raggio di ricerca per i mob esistenti nell'area del giocatore
					    AABB playerSearchBox = new AABB(
					        player.m_20185_() - searchRadiusForExistingMobs, player.m_20186_() - searchRadiusForExistingMobs, player.m_20189_() - searchRadiusForExistingMobs,
					        player.m_20185_() + searchRadiusForExistingMobs, player.m_20186_() + searchRadiusForExistingMobs, player.m_20189_() + searchRadiusForExistingMobs
					    );

					    List<LivingEntity> potentialMobsToProcess = level.m_6443_(LivingEntity.class, playerSearchBox,
					        candidate -> (
					            VANILLA_MONSTERS.contains(candidate.m_6095_()) &&
					            candidate.getPersistentData().m_128471_("onenighttodie:mod_spawned")
					        )
					    );
					    // A mob with a processedMobs entry is skipped until 6000 ticks after it
					    // was last handled. At most 5 qualifying mobs are handled per player per
					    // tick, in the order the query returns them. Each handled mob is recorded
					    // before the next player's list is filtered, so a mob inside two players'
					    // boxes is handled only once per window.
					    List<LivingEntity> mobsToProcessInThisTick = potentialMobsToProcess.stream()
					    .filter(candidate -> {
					        // Filtra per mob che non sono stati processati per aggiungere mob secondari o applicare gear recentemente
					        return (currentTick - processedMobs.getOrDefault(candidate.m_20148_(), currentTick - PROCESSED_MOB_LIFETIME_TICKS)) >= PROCESSED_MOB_LIFETIME_TICKS;
					    })
					    .limit(MAX_MOBS_TO_PROCESS_PER_TICK_PER_PLAYER)
					    .collect(Collectors.toList());

					    // Mobs created by spawnAdditionalMobs here also carry the mod_spawned tag,
					    // so they become candidates themselves once their own window passes. Their
					    // growth is bounded by the per-type area cap in spawnAdditionalMobs and by
					    // the 5-per-tick limit.
					    for (LivingEntity livingEntity : mobsToProcessInThisTick) {
					        processedMobs.put(livingEntity.m_20148_(), currentTick); // Marcalo come processato
					        RandomSource random = level.m_213780_();

					        // Spawn aggiuntivo vicino ai mob esistenti
					        if (isUltraExtremeMode) {
					            // For each handled mob, Ultra Extreme gives a 50% chance of 2 more
					            // and Extreme a 40% chance of 1. The gear call that follows is for
					            // this mob; new ones get theirs inside spawnAdditionalMobs.
					            if (random.m_188500_() < 0.50) {
					                spawnAdditionalMobs(level, livingEntity.m_20183_(), livingEntity.m_6095_(), 2, true);
					            }
					        } else if (isExtremeMode) {
					            if (random.m_188500_() < 0.40) {
					                spawnAdditionalMobs(level, livingEntity.m_20183_(), livingEntity.m_6095_(), 1, true);
					            }
					        }

					        // Applica il gear a mob spawnati dal mod gia' esistenti
					        // La funzione applyGearToMob gestisce gia' il check isModSpawned all'interno
					        applyGearToMob(livingEntity, level);
					    }

					    // Ultra Extreme makes two attempts per player every 8 ticks, Extreme one.
					    if (currentTick % currentSpawnInterval == 0) {
					        RandomSource random = level.m_213780_();
					        int attemptsPerPlayer = isUltraExtremeMode ? 2 : 1;

					        for (int i = 0; i < attemptsPerPlayer; i++) {
					        	int randX = (int) (player.m_20185_() + (random.m_188500_() - 0.5) * 2 * currentSpawnRadius);
					            int randY = (int) (player.m_20186_() + (random.m_188500_() - 0.5) * 2 * 10);
					            int randZ = (int) (player.m_20189_() + (random.m_188500_() - 0.5) * 2 * currentSpawnRadius);
					            BlockPos spawnPos = new BlockPos(randX, randY, randZ);

					            // Unlike the Overworld path, any block below that fails m_60795_()
					            // is accepted, and the m_7146_ limit is 11 rather than 8.
					            if (!level.m_8055_(spawnPos).m_60795_() || !level.m_8055_(spawnPos.m_7494_()).m_60795_() || level.m_8055_(spawnPos.m_7495_()).m_60795_() || level.m_7146_(spawnPos) >= 11) {
					                continue;
					            }

					            List<EntityType<?>> netherMobsToSpawn = List.of(
					                EntityType.f_20511_, EntityType.f_20531_, EntityType.f_20456_,
					                EntityType.f_20500_, EntityType.f_20497_, EntityType.f_20453_, EntityType.f_20551_,
					                EntityType.f_20468_, EntityType.f_20524_
					            );
					            if (netherMobsToSpawn.isEmpty()) {
					                continue;
					            }

					            // Each of the nine types has equal odds, about 11%, with no biome
					            // or fluid test.
					            EntityType<?> mobTypeToSpawn = netherMobsToSpawn.get(random.m_188503_(netherMobsToSpawn.size()));

					            if (mobTypeToSpawn != null) {
					                // Controllo di densita' in un'area ridotta attorno al punto di spawn
					                final int DENSITY_CHECK_RADIUS_SMALL = 8;    // Raggio orizzontale corto per la densita'
					                final int DENSITY_CHECK_HALF_HEIGHT_SMALL = 4;   // Semi-altezza verticale dell'area di controllo

					                AABB checkAreaForDensity = new AABB(
					                    spawnPos.m_123341_() - DENSITY_CHECK_RADIUS_SMALL, spawnPos.m_123342_() - DENSITY_CHECK_HALF_HEIGHT_SMALL, spawnPos.m_123343_() - DENSITY_CHECK_RADIUS_SMALL,
					                    spawnPos.m_123341_() + DENSITY_CHECK_RADIUS_SMALL, spawnPos.m_123342_() + DENSITY_CHECK_HALF_HEIGHT_SMALL, spawnPos.m_123343_() + DENSITY_CHECK_RADIUS_SMALL
					                );
					                // Conta le entita' dello stesso tipo nell'area
					                long existingMobsInSmallArea = level.m_6443_(LivingEntity.class, checkAreaForDensity, e -> e.m_6095_() == mobTypeToSpawn).size();

					                // Se sono meno di 12 mob entro 8 blocchi, allora spawna
					                if (existingMobsInSmallArea < currentMaxMobsInArea) {
					                    spawnAdditionalMobs(level, spawnPos, mobTypeToSpawn, currentMaxAtOnce, true);
					                }
					            }
					        }
					    }
					}
				}
			}
		}
		/**
		 * Returns true for about one chunk in ten, chosen only by the world seed and chunk
		 * coordinates, as the game picks its slime chunks. The int products wrap on overflow: for
		 * chunkX 1000, 1000 * 1000 * 0x4c1906 is far past the int range; only chunkZ * chunkZ is
		 * widened before its multiplier. Changing any constant or this int/long mix changes which
		 * chunks pass.
		 */
		private static boolean isChunkSlime(long worldSeed, int chunkX, int chunkZ) {
			return new Random(worldSeed +
					chunkX * chunkX * 0x4c1906 +
					chunkX * 0x5ac0db +
					chunkZ * chunkZ * 0x4307a7L +
					chunkZ * 0x5f24f ^
					0x3ad8025fL).nextInt(10) == 0;
		}
		/**
		 * Only mob-to-mob damage is touched. A player on either side, a projectile whose owner
		 * isn't a Mob, or any other kind of source leaves the damage alone. Unlike the spawn
		 * handlers, only the normal flag is checked here, so these rules also apply when no mode
		 * flag is set.
		 */
		@SubscribeEvent
		public static void onLivingDamageFixed(LivingIncomingDamageEvent event) {
			LivingEntity target = event.getEntity();
			DamageSource damageSource = event.getSource();
			Entity sourceEntity = damageSource.m_7639_(); 

			// Se il bersaglio o l'attaccante e' un giocatore, non fare nulla.
			// Questo evento si occupa solo del danno tra mob.
			if (target instanceof Player || sourceEntity instanceof Player) return;

			// Ricava il Mob attaccante (diretto o proprietario del proiettile)
			Mob attackerMob = null;
			if (sourceEntity instanceof Mob mobSource) {
				attackerMob = mobSource;
			} else if (sourceEntity instanceof Projectile projectile) {
				if (projectile.m_19749_() instanceof Mob mobOwner) {
					attackerMob = mobOwner;
				} else {
					return; // Proiettile non da un Mob (es. giocatore, dispenser)
				}
			}

			// Se la fonte non e' un Mob, esci.
			if (attackerMob == null) return;

			// Se anche il bersaglio e' un Mob, applica la logica di friendly fire inter-mob.
			if (target instanceof Mob targetMob) {
				Level level = target.m_9236_();
				OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(level);
				boolean isNormalMode = worldVariables.is_normal_mode_active;

				// Se NON siamo in modalita' normale, applica la logica amichevole tra mob.
				if (!isNormalMode) {
					// Se l'attaccante e' nella whitelist che gli permette di colpire mob amici,
					if (MOBS_THAT_CAN_HARM_OTHER_MOBS_WHITELIST.contains(attackerMob.m_6095_())) {
						return; // Non fare nulla, lascia che il danno avvenga normalmente.
					}
					// Altrimenti cancella il danno solo se ENTRAMBI sono nella FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.
					boolean attackerInDisabledList = FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.contains(attackerMob.m_6095_());
					// Damage is cancelled only when both attacker and target are in the friendly
					// list; one side alone is not enough.
					boolean targetInDisabledList = FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.contains(targetMob.m_6095_());
					if (attackerInDisabledList && targetInDisabledList) {
						event.setCanceled(true);
					}
				}
			}
			// Se il target non e' un Mob (ma e' un animale o un altro oggetto), il danno non e' cancellato da questo evento.
		}
		@SubscribeEvent
		public static void onProjectileImpact(ProjectileImpactEvent event) {
			Projectile projectile = event.getProjectile();
			Entity owner = projectile.m_19749_();
			HitResult result = event.getRayTraceResult();

			if (!(result instanceof EntityHitResult entityHitResult)) {
				return; // Non colpisce un'entita'
			}

			Entity targetEntity = entityHitResult.m_82443_();

			// Controlla se l'owner del proiettile e' uno dei mob che ignorano i propri simili.
			if (owner instanceof Mob shooterMob && (MOBS_WHOSE_PROJECTILES_IGNORE_FRIENDLY_MOBS.contains(shooterMob.m_6095_()) || shooterMob.m_6095_() == EntityType.f_20497_)) {
				// Sparing depends only on whether the target is in the friendly list; f_20460_ and
				// f_20528_ targets, players and non-living entities are always hit.
				Level level = shooterMob.m_9236_(); 
				OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(level);
				boolean isNormalMode = worldVariables.is_normal_mode_active;

				if (isNormalMode) {
					return; // In modalita' normale, il friendly fire tra proietili non e' disabilitato
				}

				// Se il bersaglio e' un giocatore, non fare nulla.
				if (targetEntity instanceof Player) return;

				// Questi due tipi di bersaglio possono ancora essere colpiti dai proiettili degli altri mob.
				if (targetEntity.m_6095_() == EntityType.f_20460_ || targetEntity.m_6095_() == EntityType.f_20528_) {
					return;
				}

				// Other entities: apply friendly fire disabled logic
				if (targetEntity instanceof LivingEntity) {
					// Check if the target is in the FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST
					if (FRIENDLY_FIRE_DISABLED_MOBS_WHITELIST.contains(targetEntity.m_6095_())) {
						event.setCanceled(true); // Cancel the projectile impact
						if (projectile instanceof AbstractArrow arrow) {
							arrow.m_36790_(true); // Disattiva la fisica della freccia
						}
					}

					// --- Gestione specifica per il Big Spider ---
					EntityType<?> bigSpiderType = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("onenighttodie", "big_spider"));
					// A registered big_spider type is already in the friendly list from common
					// setup; this lookup checks it by type as well.
					if (bigSpiderType != null && targetEntity.m_6095_() == bigSpiderType) {
						// Il Big Spider NON deve essere colpito dai proiettili degli altri mob
						event.setCanceled(true);
						if (projectile instanceof AbstractArrow arrow) {
							arrow.m_36790_(true);
						}
					}
				}
			}
		}

		// --- Metodi helper per ottenere l'armatura di diversi materiali e tipi ---
		private static ArmorItem getNetheriteArmor(EquipmentSlot slot) {
			// Only the four armor slots map to items, and any other slot gives null; the five
			// helpers below follow the same rule. Each cast requires the item to be an ArmorItem.
			return switch (slot) {
				case HEAD -> (ArmorItem) Items.f_42480_;
				case CHEST -> (ArmorItem) Items.f_42481_;
				case LEGS -> (ArmorItem) Items.f_42482_;
				case FEET -> (ArmorItem) Items.f_42483_;
				default -> null;
			};
		}

		private static ArmorItem getDiamondArmor(EquipmentSlot slot) {
			return switch (slot) {
				case HEAD -> (ArmorItem) Items.f_42472_;
				case CHEST -> (ArmorItem) Items.f_42473_;
				case LEGS -> (ArmorItem) Items.f_42474_;
				case FEET -> (ArmorItem) Items.f_42475_;
				default -> null;
			};
		}

		private static ArmorItem getIronArmor(EquipmentSlot slot) {
			return switch (slot) {
				case HEAD -> (ArmorItem) Items.f_42468_;
				case CHEST -> (ArmorItem) Items.f_42469_;
				case LEGS -> (ArmorItem) Items.f_42470_;
				case FEET -> (ArmorItem) Items.f_42471_;
				default -> null;
			};
		}

		private static ArmorItem getChainArmor(EquipmentSlot slot) {
			return switch (slot) {
				case HEAD -> (ArmorItem) Items.f_42464_;
				case CHEST -> (ArmorItem) Items.f_42465_;
				case LEGS -> (ArmorItem) Items.f_42466_;
				case FEET -> (ArmorItem) Items.f_42467_;
				default -> null;
			};
		}

		private static ArmorItem getGoldArmor(EquipmentSlot slot) {
			return switch (slot) {
				case HEAD -> (ArmorItem) Items.f_42476_;
				case CHEST -> (ArmorItem) Items.f_42477_;
				case LEGS -> (ArmorItem) Items.f_42478_;
				case FEET -> (ArmorItem) Items.f_42479_;
				default -> null;
			};
		}

		private static ArmorItem getLeatherArmor(EquipmentSlot slot) {
			return switch (slot) {
				case HEAD -> (ArmorItem) Items.f_42407_;
				case CHEST -> (ArmorItem) Items.f_42408_;
				case LEGS -> (ArmorItem) Items.f_42462_;
				case FEET -> (ArmorItem) Items.f_42463_;
				default -> null;
			};
		}
	}
}
