/*
 * Holds one credit report record as string fields, each starting as an empty string.
 * CreditReportListAdapter shows company_name, email, website and date in a row and uses pdf_file
 * to choose the PDF icon.
 */
package com.elrivan.zabingo.pmfbancrof.model;

import java.io.Serializable;

public class CreditInfos implements Serializable {
  public String id="";
  public String user_id ="";
  public String company_name = "";
  public String email = "";
  public String website = "";
  public String additional_info = "";
  public String date = "";
  /**
   * An empty value makes the list row show the inactive PDF icon; any other value shows the active
   * one.
   */
  public String pdf_file = "";
  public String status = "";

    @Override
    public String toString() {
        // Lists email before company_name, an order that differs from the field declarations.
        return "CreditInfos{" +
                "id='" + id +
                "'user_id='" + user_id +
                "'email='" + email +
                "'company_name='" + company_name +
                "'website='" + website  +
                "'additional_info='" + additional_info  +
                "'date='" + date  +
                "'pdf_file='" + pdf_file  +
                "'status='" + status  +
                "'}";
    }
}
