/*
 * City data for the city picker: provinces, each with its cities.
 */
package com.gartevia.banxia.model.mine;

import java.util.List;

/**
 * Three levels: province, city, then areas; the deepest level is CityBean, while the two above
 * repeat code and name inline.
 */
public class CityListBean {
    /**
     * Read through getPCity, with a capital P; null until set.
     */
    private List<PCityDTO> pCity;

    public List<PCityDTO> getPCity() {
        return pCity;
    }

    /** One province. */
    public static class PCityDTO {
        private List<CityListDTO> cityList;
        private String code;
        private String name;

        public List<CityListDTO> getCityList() {
            return cityList;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /** One city of the province. */
        public static class CityListDTO {
            /**
             * Each level's list is null until set, so walking the tree needs a null check at every
             * level.
             */
            private List<CityBean> areaList;
            private String code;
            private String name;

            public List<CityBean> getAreaList() {
                return areaList;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
