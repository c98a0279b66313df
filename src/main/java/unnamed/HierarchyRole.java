package unnamed;

/**
 * A user of the reporting hierarchy in one project, as stored in the hierarchyRolesProfile table.
 */
public class HierarchyRole {
    public String project;
    public String username;
    public String name;
    public String userRole;

    public HierarchyRole(String project, String username, String name, String userRole) {
        this.project = project;
        this.username = username;
        this.name = name;
        this.userRole = userRole;
    }

    public String getProject() {
        return project;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getUserRole() {
        return userRole;
    }
}
