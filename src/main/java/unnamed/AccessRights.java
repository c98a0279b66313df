/*
 * Gson data holder for an access-rights JSON object. Each field is bound to a snake_case key by
 * @SerializedName, and @Expose marks it for a Gson set up to honour that annotation. The class has
 * an implicit no-arg constructor, so keys missing from the JSON keep the initial values shown
 * here: mostly 1, a few 0, and null for the two lists. The getters return the stored references
 * directly. status and addPanelMeterAccess have no getter and are read through their public
 * fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class AccessRights {
    @SerializedName("meter_replacement_access")
    @Expose
    public Integer meterReplacementAccess = 1;
    /**
     * Stays null unless the JSON carries "commands_list", so callers of getCommandsList must
     * handle null.
     */
    @SerializedName("commands_list")
    @Expose
    public ArrayList<String> commandsList = null;
    @SerializedName("reconfigure_access")
    @Expose
    public Integer reconfigureAccess = 1;
    @SerializedName("meter_survey_access")
    @Expose
    public Integer meterSurveyAccess = 1;
    @SerializedName("edit_survey_access")
    @Expose
    public Integer editSurveyAccess = 1;
    @SerializedName("command_execution_access")
    @Expose
    public Integer commandExecutionAccess = 0;
    @SerializedName("assign_access")
    @Expose
    public Integer assignAccess = 0;
    /**
     * The key is "Status" with a capital S, unlike the other keys; Gson matches names
     * case-sensitively, so a lowercase "status" would leave this at 0.
     */
    @SerializedName("Status")
    @Expose
    public Integer status = 0;
    @SerializedName("replace_dcu_access")
    @Expose
    public Integer replaceDcuAccess = 1;
    @SerializedName("edit_property_access")
    @Expose
    public Integer editPropertyAccess = 1;
    @SerializedName("dcu_survey_access")
    @Expose
    public Integer dcuSurveyAccess = 1;
    @SerializedName("vdcu_health_access")
    @Expose
    public Integer vdcuHealthAccess = 1;
    /**
     * Like commandsList, this is null unless the JSON supplies "reconfigure_commands_access".
     */
    @SerializedName("reconfigure_commands_access")
    @Expose
    public ArrayList<String> reconfigureCommandsAccess = null;
    @SerializedName("add_panel_meter_access")
    @Expose
    public Integer addPanelMeterAccess = 1;

    public Integer getAssignAccess() {
        return assignAccess;
    }

    public Integer getCommandExecutionAccess() {
        return commandExecutionAccess;
    }

    /**
     * Hands out the list itself, not a copy, so a caller's changes show up in this object.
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
