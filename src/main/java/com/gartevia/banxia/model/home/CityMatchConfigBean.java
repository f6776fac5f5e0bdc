/*
 * Server data for the in-city dating dialog: the invitation letter, people counts and condition
 * types.
 * Serializable because the dialog receives it through its arguments Bundle.
 */
package com.gartevia.banxia.model.home;

import java.io.Serializable;
import java.util.List;

public class CityMatchConfigBean implements Serializable {
    private String letter;
    private List<Integer> numList;
    private List<TypeListDTO> typeList;

    public String getLetter() {
        return letter;
    }

    public List<Integer> getNumList() {
        return numList;
    }

    public List<TypeListDTO> getTypeList() {
        return typeList;
    }

    /** One selectable condition type. */
    public static class TypeListDTO implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
