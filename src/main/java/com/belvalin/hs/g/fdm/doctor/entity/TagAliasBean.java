/*
 * Public fields for one alias action, plus constants naming set, delete, get and a default
 * sequence.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

public class TagAliasBean {

    public  boolean isAliasAction;
    public String action;

    public String alias;

    public final static String ACTION_SET = "action_set";
    public final static String ACTION_DELETE = "action_delete";
    public final static String ACTION_GET = "action_get";


    public final static int DEFAULT_SEQUENCE = 1;



}
