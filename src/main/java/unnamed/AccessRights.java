package unnamed;

import java.util.ArrayList;

/**
 * Integer flags start at 1 except command execution, assign and status, which start at 0; both
 * list fields start null.
 */
public class AccessRights {
    @eh1("meter_replacement_access")
    @ox
    public Integer meterReplacementAccess = 1;
    /**
     * Starts null, not empty, and getCommandsList returns it as is, so check for null before
     * iterating.
     */
    @eh1("commands_list")
    @ox
    public ArrayList<String> commandsList = null;
    @eh1("reconfigure_access")
    @ox
    public Integer reconfigureAccess = 1;
    @eh1("meter_survey_access")
    @ox
    public Integer meterSurveyAccess = 1;
    @eh1("edit_survey_access")
    @ox
    public Integer editSurveyAccess = 1;
    @eh1("command_execution_access")
    @ox
    public Integer commandExecutionAccess = 0;
    @eh1("assign_access")
    @ox
    public Integer assignAccess = 0;
    /**
     * status has no getter, unlike the other flags, so it is read through the field directly.
     */
    @eh1("Status")
    @ox
    public Integer status = 0;
    @eh1("replace_dcu_access")
    @ox
    public Integer replaceDcuAccess = 1;
    @eh1("edit_property_access")
    @ox
    public Integer editPropertyAccess = 1;
    @eh1("dcu_survey_access")
    @ox
    public Integer dcuSurveyAccess = 1;
    @eh1("vdcu_health_access")
    @ox
    public Integer vdcuHealthAccess = 1;
    @eh1("reconfigure_commands_access")
    @ox
    public ArrayList<String> reconfigureCommandsAccess = null;
    @eh1("add_panel_meter_access")
    @ox
    public Integer addPanelMeterAccess = 1;

    public Integer getAssignAccess() {
        return assignAccess;
    }

    public Integer getCommandExecutionAccess() {
        return commandExecutionAccess;
    }

    /**
     * Returns the stored list, not a copy, so changes by the caller alter this object.
     */
    public ArrayList<String> getCommandsList() {
        return commandsList;
    }

    public Integer getDcuSurveyAccess() {
        return dcuSurveyAccess;
    }

    public Integer getEditPropertyAccess() {
        return editPropertyAccess;
    }

    public Integer getEditSurveyAccess() {
        return editSurveyAccess;
    }

    public Integer getMeterReplacementAccess() {
        return meterReplacementAccess;
    }

    public Integer getMeterSurveyAccess() {
        return meterSurveyAccess;
    }

    public Integer getReconfigureAccess() {
        return reconfigureAccess;
    }

    public ArrayList<String> getReconfigureCommandsAccess() {
        return reconfigureCommandsAccess;
    }

    public Integer getReplaceDcuAccess() {
        return replaceDcuAccess;
    }

    public Integer getVdcuHealthAccess() {
        return vdcuHealthAccess;
    }
}
