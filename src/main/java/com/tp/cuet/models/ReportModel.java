package com.tp.cuet.models;

/**
 * Body of reportuser: the user and the chosen reason, 1 to 5.
 */
public class ReportModel {
    private String user_id;
    private Integer option;

    public ReportModel(String user_id, Integer option) {
        this.user_id = user_id;
        this.option = option;
    }
}
