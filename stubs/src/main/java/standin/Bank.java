// Stand-in server: the in-memory Economy it registers, balances by account name in any case.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;

/**
 * Unlike Vault's economy, whose deposits and withdrawals return an EconomyResponse, this in-memory
 * bank answers with booleans and keys balances by lower-cased name.
 */
public class Bank implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double balance(String name) { return balances.getOrDefault(name.toLowerCase(Locale.ROOT), 0.0); }

    public void set(String name, double amount) { balances.put(name.toLowerCase(Locale.ROOT), amount); }

    @Override
    public String getName() { return "Stand-in Economy"; }

    @Override
    public boolean has(String name, double amount) { return balance(name) >= amount; }

    @Override
    public boolean depositPlayer(String name, double amount) {
        set(name, balance(name) + amount);
        return true;
    }

    /** Refused (false) when the balance is short. */
    @Override
    public boolean withdrawPlayer(String name, double amount) {
        if (balance(name) < amount) return false;
        set(name, balance(name) - amount);
        return true;
    }

    @Override
    public String format(double amount) { return String.format(Locale.ROOT, "$%.2f", amount); }
}
