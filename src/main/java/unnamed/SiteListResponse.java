package unnamed;

import java.util.List;

/** Answer of get_site_list: its Status and the ids of the project's sites. */
public class SiteListResponse {
    public int Status;
    public List<String> siteList;
}
