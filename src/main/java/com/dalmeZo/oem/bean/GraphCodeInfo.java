package com.dalmeZo.oem.bean;

/**
 * Data holder with a single graph_code string field.
 */
public class GraphCodeInfo {

    public String graph_code;

}
