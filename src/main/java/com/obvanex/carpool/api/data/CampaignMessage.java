/*
 * Holds one campaign message as received from the API; text fields default to empty and valid_from
 * defaults to creation time.
 */
package com.obvanex.carpool.api.data;

import java.util.Date;

public class CampaignMessage {
    public String id = "";
    public String campaign_id = "";
    public String title = "";
    public String desc = "";
    public String image_url = "";
    public String overlay_image_url = "";
    public String landing_url = "";
    public Date valid_from = new Date();
}
