package com.example;

import java.util.Map;
import java.util.TreeMap;

// Which physical item (owner token) holds each enchantment level claim.
public final class Ledger {
    private final Map<String, String> owners = new TreeMap<>();

    public synchronized boolean available(String claim) {
        return !owners.containsKey(claim);
    }

    public synchronized Map<String, String> snapshot() {
        return new TreeMap<>(owners);
    }

    // Takes a free claim; true when the owner holds it afterwards.
    public synchronized boolean claim(String claim, String owner) {
        return owners.computeIfAbsent(claim, ignored -> owner).equals(owner);
    }

    public synchronized void transfer(String claim, String from, String to) {
        owners.replace(claim, from, to);
    }

    public synchronized void load(Map<String, String> claims) {
        owners.clear();
        owners.putAll(claims);
    }

    // Frees every claim the owner holds.
    public synchronized void release(String owner) {
        owners.values().removeIf(owner::equals);
    }
}
