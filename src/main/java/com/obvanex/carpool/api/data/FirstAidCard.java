/*
 * Emergency medical details: blood type, medical history, allergic reactions, height and weight,
 * plus an id. Every field is a string with no default, so each getter returns null until its
 * setter runs.
 */
package com.obvanex.carpool.api.data;

public class FirstAidCard {

    private String id;
    private String blood_type;
    private String medical_history;
    private String allergic_reaction;
    /**
     * Height and weight are held as text, so no unit or numeric range is checked here.
     */
    private String height;
    private String weight;

    public String getAllergic_reaction() {
        return allergic_reaction;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getMedical_history() {
        return medical_history;
    }

    public String getWeight() {
        return weight;
    }

    public void setAllergic_reaction(String allergic_reaction) {
        this.allergic_reaction = allergic_reaction;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedical_history(String medical_history) {
        this.medical_history = medical_history;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
