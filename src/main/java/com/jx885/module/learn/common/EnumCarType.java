package com.jx885.module.learn.common;

/**
 * Licence class the questions are chosen for. ordinal() + 1 is the number stored under
 * "key_sp_car_type" and sent to the server (1 car, 2 bus, 3 truck, 4 motor).
 */
public enum EnumCarType {
    /**
     * The order is stored and sent as ordinal() + 1. Reordering or inserting constants changes
     * what numbers already saved mean.
     */
    car, bus, truck, motor
}
