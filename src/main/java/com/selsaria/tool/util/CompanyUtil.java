/*
 * Sorts a device vendor string into a Company by keyword, then maps that Company to a display name
 * or a drawable. Both public methods run the same matching, so a name and its icon always agree.
 */
package com.selsaria.tool.util;

import com.selsaria.tool.R;
import com.selsaria.tool.bean.Company;

import java.util.Locale;

/**
 * Maps the maker text of a network device (the MAC vendor lookup) to a short name and an icon.
 */
public class CompanyUtil {

    /**
     * Null gives OTHER, so getCompanyIcon falls back to the generic icon and getCompanyName hands
     * the null back.
     */
    private static Company getCompany(String vendor) {
        if (vendor == null) {
            return Company.OTHER;
        }
        // Locale.ROOT makes lower-casing the same on every device locale; the Chinese keywords are
        // unaffected.
        String v = vendor.toLowerCase(Locale.ROOT);
        // Matching is by substring in this order, so the first brand found wins: a text naming
        // both Huawei and Xiaomi counts as HUAWEI. Short keywords also match inside longer words.
        if (v.contains("huawei") || v.contains("华为")) {
            return Company.HUAWEI;
        } else if (v.contains("xiaomi") || v.contains("小米")) {
            return Company.XIAOMI;
        } else if (v.contains("oppo")) {
            return Company.OPPO;
        } else if (v.contains("vivo")) {
            return Company.VIVO;
        } else if (v.contains("lenovo") || v.contains("联想")) {
            return Company.LENOVO;
        } else if (v.contains("htc")) {
            return Company.HTC;
        } else if (v.contains("meizu") || v.contains("魅族")) {
            return Company.MEIZU;
        } else if (v.contains("samsung") || v.contains("三星")) {
            return Company.SAMSUNG;
        }
        return Company.OTHER;
    }

    /**
     * The maker's short name; an unknown maker keeps the vendor text.
     */
    public static String getCompanyName(String vendor) {
        Company company = getCompany(vendor);
        // Example: a vendor text containing "samsung" gives that Company's name, while a text that
        // matches no keyword comes back unchanged.
        return company == Company.OTHER ? vendor : company.getName();
    }

    public static int getCompanyIcon(String vendor) {
        switch (getCompany(vendor)) {
            case HUAWEI:
                return R.drawable.lib_icon_company_huawei;
            case XIAOMI:
                return R.drawable.lib_icon_company_xiaomi;
            case OPPO:
                return R.drawable.lib_icon_company_oppo;
            case VIVO:
                return R.drawable.lib_icon_company_vivo;
            case LENOVO:
                return R.drawable.lib_icon_company_lenovo;
            case HTC:
                return R.drawable.lib_icon_company_htc;
            case MEIZU:
                return R.drawable.lib_icon_company_meizu;
            case SAMSUNG:
                return R.drawable.lib_icon_company_samsung;
            default:
                // Any unmatched vendor, null included, gets the generic icon.
                return R.drawable.lib_icon_company_other;
        }
    }
}
