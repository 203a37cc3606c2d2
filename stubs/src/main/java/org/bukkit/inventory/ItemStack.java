// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final short damage;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.damage);
        meta = stack.meta.copy();
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // A null meta throws here, unlike Bukkit, where null clears the meta and returns true.
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    /** Same material, data and meta, whatever the amounts. */
    public boolean isSimilar(ItemStack stack) {
        // Only the display name and lore are compared in this stub, whereas Bukkit compares the
        // whole meta, enchantments included.
        return stack != null && type == stack.type && damage == stack.damage
                && Objects.equals(meta.name, stack.meta.name) && meta.lore.equals(stack.meta.lore);
    }

    /** Material:data, amount, display name, then a line for each lore line. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(type + ":" + damage + " x" + amount);
        if (meta.name != null) {
            text.append(' ').append(meta.name);
        }
        for (String line : meta.lore) {
            text.append("\n      ").append(line);
        }
        return text.toString();
    }

    private static class Meta implements ItemMeta {

        private String name;
        private List<String> lore = new ArrayList<String>();

        Meta copy() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = new ArrayList<String>(lore);
            return copy;
        }

        @Override
        public boolean hasDisplayName() {
            return name != null;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = new ArrayList<String>(lore);
        }
    }
}
