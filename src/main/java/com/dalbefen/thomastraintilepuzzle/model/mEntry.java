/*
 * Holds one row of the sheet feed for Gson: each private field takes the JSON object under the key
 * of the same name, and Cell keeps that object's "$t" string. Nothing here parses or converts
 * values, so flags, ids and percentages all stay strings for callers to interpret.
 */
package com.dalbefen.thomastraintilepuzzle.model;

/**
 * One sheet row. Gson fills each field from the feed key of the same name.
 */
public class mEntry {
    /**
     * Field names must match the feed keys exactly, "gsx$" prefix included, since nothing renames
     * them; a column absent from the feed leaves its field null, and its getter then returns null.
     */
    private Cell gsx$gameid;
    private Cell gsx$booleanads;
    private Cell gsx$bannerid;
    private Cell gsx$interstitialid;
    private Cell gsx$admobpercentage;
    private Cell gsx$mybannerpercentage;
    private Cell gsx$booleankeyword;
    private Cell gsx$keyword;
    private Cell gsx$booleanstartapp;
    private Cell gsx$startappacc;
    private Cell gsx$startappapp;
    private Cell gsx$actionleft;

    public Cell getGsx$gameid() {
        return gsx$gameid;
    }

    public Cell getGsx$booleanads() {
        return gsx$booleanads;
    }

    public Cell getGsx$bannerid() {
        return gsx$bannerid;
    }

    public Cell getGsx$interstitialid() {
        return gsx$interstitialid;
    }

    public Cell getGsx$admobpercentage() {
        return gsx$admobpercentage;
    }

    public Cell getGsx$mybannerpercentage() {
        return gsx$mybannerpercentage;
    }

    public Cell getGsx$booleankeyword() {
        return gsx$booleankeyword;
    }

    public Cell getGsx$keyword() {
        return gsx$keyword;
    }

    public Cell getGsx$booleanstartapp() {
        return gsx$booleanstartapp;
    }

    public Cell getGsx$startappacc() {
        return gsx$startappacc;
    }

    public Cell getGsx$startappapp() {
        return gsx$startappapp;
    }

    public Cell getGsx$actionleft() {
        return gsx$actionleft;
    }

    /**
     * A cell of the row, {"$t":"value"}.
     */
    public static class Cell {
        /**
         * "$t" is a legal Java identifier, so Gson fills it straight from the key "$t".
         */
        private String $t;

        public String get$t() {
            return $t;
        }
    }
}
