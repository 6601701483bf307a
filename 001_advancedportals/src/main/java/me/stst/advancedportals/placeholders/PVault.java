/*
 * Exposes Vault economy and chat data as placeholders under the category "Vault". When the
 * constructor is told to hook, it fetches the Chat and Economy providers from Bukkit's services
 * manager into the chat and econ fields. The anonymous IPlaceholder entries then read those fields
 * on every call. None of the entries catch exceptions, so if hooking was skipped or found no
 * provider, getReplacement throws a NullPointerException instead of returning null.
 */
package me.stst.advancedportals.placeholders;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class PVault extends PlaceholderCollectionDefault {

    /**
     * Registration order here sets the order of getPlaceholders, and getReplacer returns this same
     * list.
     */
    private List<IPlaceholder> replacer = new ArrayList<>();

    /**
     * Both fields stay null unless the constructor hooks and a provider is registered. Only the
     * setup methods assign them; the placeholders only read them.
     */
    private Economy econ;
    private Chat chat;

    /**
     * With hook false, no services are looked up, yet the placeholders are still registered, so
     * their keys are listed even though their replacements cannot resolve. The boolean results of
     * both setup calls are discarded.
     */
    public PVault(boolean hook) {
        if (hook) {
            this.setupChat();
            this.setupEconomy();
        }

        IPlaceholder money = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                return econ.getBalance(player);
            }

            @Override
            public String getPlaceholder() {
                return "money";
            }
        };
        this.replacer.add(money);

        IPlaceholder money_rounded = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                // Math.round on the double balance returns a long and rounds half up: 12.5 gives
                // 13 and 12.49 gives 12.
                return Math.round(econ.getBalance(player));
            }

            @Override
            public String getPlaceholder() {
                return "money_rounded";
            }
        };
        this.replacer.add(money_rounded);

        IPlaceholder usersuffix = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                return chat.getPlayerSuffix(player);
            }

            @Override
            public String getPlaceholder() {
                return "usersuffix";
            }
        };
        this.replacer.add(usersuffix);

        IPlaceholder userprefix = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                return chat.getPlayerPrefix(player);
            }

            @Override
            public String getPlaceholder() {
                return "userprefix";
            }
        };
        this.replacer.add(userprefix);

        IPlaceholder prefix = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                // Resolves the player's primary group in the current world by world name, then
                // asks for that group's prefix in the same world. The suffix entry below follows
                // the same two steps.
                return chat.getGroupPrefix(player.getWorld(), chat.getPrimaryGroup(player.getWorld().getName(), player));
            }

            @Override
            public String getPlaceholder() {
                return "prefix";
            }
        };
        this.replacer.add(prefix);

        IPlaceholder suffix = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                return chat.getGroupSuffix(player.getWorld(), chat.getPrimaryGroup(player.getWorld().getName(), player));
            }

            @Override
            public String getPlaceholder() {
                return "suffix";
            }
        };
        this.replacer.add(suffix);

        IPlaceholder primaryGroup = new IPlaceholder() {
            @Override
            public Object getReplacement(Player player) {
                // Uses the primary group lookup that takes only the player, unlike prefix and
                // suffix, which pass the world name.
                return chat.getPrimaryGroup(player);
            }

            @Override
            public String getPlaceholder() {
                return "primary_group";
            }
        };
        this.replacer.add(primaryGroup);
    }

    @Override
    public List<String> getPlaceholders() {
        List<String> pl = new ArrayList<>();
        for (IPlaceholder re : replacer) pl.add(re.getPlaceholder());
        return pl;
    }

    @Override
    public String getCategory() {
        return "Vault";
    }

    @Override
    public List<IPlaceholder> getReplacer() {
        return replacer;
    }

    /**
     * Returns true only when a provider was found and it yielded a non-null Economy. Any exception
     * during the lookup returns false and leaves econ unchanged; setupChat follows the same
     * pattern for chat.
     */
    private boolean setupEconomy() {
        try {
            RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
            if (economyProvider != null) {
                econ = economyProvider.getProvider();
            }

            return (econ != null);
        }catch (Exception ex){return false;}
    }

    private boolean setupChat() {
        try {
            RegisteredServiceProvider<Chat> chatProvider = Bukkit.getServer().getServicesManager().getRegistration(Chat.class);
            if (chatProvider != null) {
                chat = chatProvider.getProvider();
            }

            return (chat != null);
        }catch (Exception ex){return false;}
    }
}
