// Stand-in for the Klevin SDK core's template lookups.
package com.tencent.klevin.ads.template;

public class AdTemplateUtils {
    public static AdTemplate fromTemplateId(long templateId) {
        for (AdTemplate template : AdTemplate.values()) {
            for (long id : template.ids) {
                if (id == templateId) {
                    return template;
                }
            }
        }
        return AdTemplate.UNKNOWN;
    }

    public static String toReportType(AdTemplate template) {
        return template.reportType;
    }

    public static int getTemplateCode(long templateId) {
        return fromTemplateId(templateId).code;
    }
}
