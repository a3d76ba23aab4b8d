/*
 * Holds one banner as string fields, each starting as an empty string. CustomAdapter loads image
 * as the picture's address and opens link when the page is tapped.
 */
package com.elrivan.zabingo.pmfbancrof.model;

import java.io.Serializable;

public class BannerDetails implements Serializable {
    public String id = "";
    public String image = "";
    public String link = "";
    public String status = "";

    @Override
    public String toString() {
        // Prints every field in declaration order, used for log output.
        return "BannerDetails{" +
                "id='" + id +
                "'image='" + image +
                "'link='" + link +
                "'status='" + status +
                "'}";
    }
}
