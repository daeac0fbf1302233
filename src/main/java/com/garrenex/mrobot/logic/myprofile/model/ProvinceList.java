/*
 * Models a three-level region tree, province to city to district, where each level holds a display
 * name, a string id and, above the district level, a list of its children, matching the nesting
 * shown in the sample JSON comments. It is a plain mutable bean with no checks, so any list or
 * field stays null if it is never set.
 */
package com.garrenex.mrobot.logic.myprofile.model;

import java.util.List;

/**
 * 省、市、区列表
 */
public class ProvinceList {

	/**
	 * Null until setProvinceList is called; nothing here creates an empty list.
	 */
	private List<ProvinceListEntity> provinceList;

	public void setProvinceList(List<ProvinceListEntity> provinceList) {
		this.provinceList = provinceList;
	}

	public List<ProvinceListEntity> getProvinceList() {
		return provinceList;
	}


	public static class ProvinceListEntity {
		/**
		 * province : 北京
		 * pId : 1
		 * cityList : [{"city":"北京市","cId":"1","districtList":[{"district":"东城区","dId":"1"},{"district":"西城区","dId":"2"},{"district":"崇文区","dId":"3"},{"district":"宣武区","dId":"4"},{"district":"朝阳区","dId":"5"},{"district":"海淀区","dId":"7"},{"district":"丰台区","dId":"8"},{"district":"石景山区","dId":"9"},{"district":"门头沟区","dId":"10"},{"district":"房山区","dId":"11"},{"district":"通州区","dId":"12"},{"district":"顺义区","dId":"13"},{"district":"昌平区","dId":"14"},{"district":"大兴区","dId":"15"},{"district":"平谷区","dId":"16"},{"district":"怀柔区","dId":"17"},{"district":"密云县","dId":"18"},{"district":"延庆县","dId":"19"}]}]
		 */

		private String province;
		/**
		 * Ids are kept as strings, as in the sample where pId is "1"; userRegist sends a province
		 * id under the same key name pId.
		 */
		private String pId;
		private List<CityListEntity> cityList;

		public void setProvince(String province) {
			this.province = province;
		}

		/**
		 * Under JavaBeans naming, setPId maps to a property named "PId" rather than the field name
		 * "pId"; UserInfo uses the other style, such as setuId.
		 */
		public void setPId(String pId) {
			this.pId = pId;
		}

		public void setCityList(List<CityListEntity> cityList) {
			this.cityList = cityList;
		}

		public String getProvince() {
			return province;
		}

		public String getPId() {
			return pId;
		}

		public List<CityListEntity> getCityList() {
			return cityList;
		}


		/**
		 * A static nested class needs no outer instance, so each level can be constructed on its
		 * own.
		 */
		public static class CityListEntity {
			/**
			 * city : 北京市
			 * cId : 1
			 * districtList : [{"district":"东城区","dId":"1"},{"district":"西城区","dId":"2"},{"district":"崇文区","dId":"3"},{"district":"宣武区","dId":"4"},{"district":"朝阳区","dId":"5"},{"district":"海淀区","dId":"7"},{"district":"丰台区","dId":"8"},{"district":"石景山区","dId":"9"},{"district":"门头沟区","dId":"10"},{"district":"房山区","dId":"11"},{"district":"通州区","dId":"12"},{"district":"顺义区","dId":"13"},{"district":"昌平区","dId":"14"},{"district":"大兴区","dId":"15"},{"district":"平谷区","dId":"16"},{"district":"怀柔区","dId":"17"},{"district":"密云县","dId":"18"},{"district":"延庆县","dId":"19"}]
			 */

			private String city;
			/**
			 * userRegist sends the city id under the key cId, the same name as this field.
			 */
			private String cId;
			private List<DistrictListEntity> districtList;

			public void setCity(String city) {
				this.city = city;
			}

			public void setCId(String cId) {
				this.cId = cId;
			}

			public void setDistrictList(List<DistrictListEntity> districtList) {
				this.districtList = districtList;
			}

			public String getCity() {
				return city;
			}

			public String getCId() {
				return cId;
			}

			public List<DistrictListEntity> getDistrictList() {
				return districtList;
			}


			public static class DistrictListEntity {
				/**
				 * district : 东城区
				 * dId : 1
				 */

				private String district;
				/**
				 * Likewise matches the dId key that userRegist sends for the district.
				 */
				private String dId;

				public void setDistrict(String district) {
					this.district = district;
				}

				public void setDId(String dId) {
					this.dId = dId;
				}

				public String getDistrict() {
					return district;
				}

				public String getDId() {
					return dId;
				}
			}
		}
	}
}
