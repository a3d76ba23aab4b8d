/*
 * Holds a user's profile as string fields, each starting as an empty string, including contact
 * data, company details, join date, a security code and a status.
 */
package com.elrivan.zabingo.pmfbancrof.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String id = "";
    public String name = "";
    public String email = "";
    public String phone = "";
    public String company_name = "";
    public String business_detail = "";
    public String join_date = "";
    public String security_code = "";
    public String status = "";


    @Override
    public String toString() {
        // Prints every field in declaration order, security_code included, so anything that logs
        // this object logs that value too.
        return "UserInfo{" +
                "id='" + id +
                "'name='" + name +
                "'email='" + email +
                "'phone='" + phone  +
                "'company_name='" + company_name +
                "'business_detail='" + business_detail +
                "'join_date='" + join_date  +
                "'security_code='" + security_code  +
                "'status='" + status  +
                "'}";
    }
}
