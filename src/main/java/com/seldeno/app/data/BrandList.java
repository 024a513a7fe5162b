/*
 * Serializable list of a device type's brands, each with an id and its Chinese, English, pinyin
 * and initial names.
 */
package com.seldeno.app.data;

import java.util.List;

/**
 * The brands of a device type.
 */
public class BrandList implements SerializableEx {
	private static final long serialVersionUID = 1L;
	public List<Brand> brandList;

	public static class Brand implements SerializableEx {
		private static final long serialVersionUID = 1L;
		public int      brandId;
		public String   cname;//中文名
		public String   ename;//英文名
		public String   pinyin;
		public String   initial;
	}
}
