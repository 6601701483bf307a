/*
 * Offers three interactive placeholders that show particles or an effect at the player's current
 * location. One is visible to everyone in the player's world, one is sent only to that player, and
 * one goes through the Spigot effect call. Each resolves to an empty string on success and to
 * false when anything throws, such as an unknown name, an unparsable number or too few arguments.
 * No read-only placeholders are registered, so getPlaceholders returns an empty list.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class PParticle extends PlaceholderCollectionDefault {
	
	private List<IPlaceholder> replacer;
	private List<IPlaceholderInteractive> interactive;

	public PParticle() {
		this.replacer = new ArrayList<>();
		this.interactive = new ArrayList<>();
		interactive.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try{
					// Example: args {"flame", "10"} is upper-cased to look up Particle.FLAME and
					// spawns 10 particles in the world at the player's position.
					player.getWorld().spawnParticle(Particle.valueOf(args[0].toUpperCase()), player.getLocation(), Integer.parseInt(args[1]));
					return "";
				} catch(Exception ex){
					return false;
				}
				
			}
			
			@Override
			public String getPlaceholder() {
				return "world_particle";
			}
			
			@Override
			public int getArgsCount() {
				return 2;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "world_particle:<particle name>;<particle count>";
			}
		});
		interactive.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try{
					player.spawnParticle(Particle.valueOf(args[0].toUpperCase()),player.getLocation(), Integer.parseInt(args[1]));
					return "";
				} catch(Exception ex){
					return false;
				}
			}
			
			@Override
			public String getPlaceholder() {
				return "player_particle";
			}
			
			@Override
			public int getArgsCount() {
				return 2;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "player_particle:<particle name>;<particle count>";
			}
		});
		interactive.add(new IPlaceholderInteractive() {
			
			@Override
			public Object getReplacement(Player player, String[] args) {
				try{
					// Effect id and data are 0 and the offsets 0.0. args[1] is parsed as the float
					// speed, args[2] as the particle count and args[3] as the radius, in the order
					// of the description.
					player.spigot().playEffect(player.getLocation(), Effect.valueOf(args[0].toUpperCase()), 0, 0, 0.0f, 0.0f, 0.0f, Float.parseFloat(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
					return "";
					
				} catch (Exception ex){
					return false;
				}
			}
			
			@Override
			public String getPlaceholder() {
				return "player_effect";
			}
			
			@Override
			public int getArgsCount() {
				return 4;
			}
			
			@Override
			public String getPlaceholderDes() {
				return "player_effect:<Effect name>;<speed>;<particle count>;<radius>";
			}
		});
		
	}

	@Override
	public List<IPlaceholderInteractive> getInteractiveReplacer() {
		return interactive;
	}

	@Override
	public String getCategory() {
		return "Effect";
	}

	@Override
	public List<String> getPlaceholders() {
		List<String> pl = new ArrayList<>();
		for(IPlaceholder re : replacer){
			pl.add(re.getPlaceholder());
		}
		return pl;
	}

	@Override
	public List<IPlaceholder> getReplacer() {
		return replacer;
	}

}
