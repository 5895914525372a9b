// Stand-in for Vault's net.milkbowl.vault.economy.Economy, written from the plug-in's calls.
package net.milkbowl.vault.economy;

public interface Economy {
    String getName();

    boolean has(String player, double amount);

    boolean depositPlayer(String player, double amount);

    boolean withdrawPlayer(String player, double amount);

    String format(double amount);
}
