/*
 * Response model for a consult screen, filled by fastjson. The JSON key "ad" maps to advertEntity,
 * "lists" maps to consultEntity, and "recommend" maps to recommendList. The getter and setter
 * names follow the field names rather than the JSON keys.
 */
package gjhl.com.horn.bean.home;

import com.alibaba.fastjson.annotation.JSONField;

import gjhl.com.horn.bean.BaseEntity;

import java.util.List;

public class ConsultBaseEntity extends BaseEntity {
    /**
     * The field name differs from the JSON key, so renaming the key needs only this annotation
     * changed.
     */
    @JSONField(name = "ad")
    private ConsultEntity advertEntity;

    public ConsultEntity getConsultEntity() {
        return consultEntity;
    }

    public void setConsultEntity(ConsultEntity consultEntity) {
        this.consultEntity = consultEntity;
    }

    @JSONField(name = "lists")
    private ConsultEntity consultEntity;

    public ConsultEntity getAdvertEntity() {
        return advertEntity;
    }

    public void setAdvertEntity(ConsultEntity advertEntity) {
        this.advertEntity = advertEntity;
    }

    public List<ConsultEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<ConsultEntity> recommendList) {
        this.recommendList = recommendList;
    }

    @JSONField(name = "recommend")
    private List<ConsultEntity> recommendList;
}
