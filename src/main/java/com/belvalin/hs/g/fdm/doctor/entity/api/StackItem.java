package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.util.List;

/**
 * A skill-item group (ChargeType) or one of its item types (ItemType). orders stays null until
 * the group's item types are loaded on first expansion.
 */
public class StackItem {
    public String ChargeType;
    public String ChargeTypeName;
    public String ItemType;
    public String ItemTypeName;
    public List<StackItem> orders;
}
