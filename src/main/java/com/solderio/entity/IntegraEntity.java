/*
 * Represents one points ledger entry (id, category, flow, points, time) as strings and implements
 * Parcelable so it can be written into and rebuilt from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the five fields in the same sequence, which differs from
 * declaration order.
 */
package com.solderio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 积分流水实体类
 */
public class IntegraEntity implements Parcelable {

    /**
     * Fields have package access rather than private, which lets the CREATOR below assign them
     * directly without setters.
     */
    String tb_id;//流水ID
    String tb_class;//流水类别
    String tb_play;//流程
    String tb_integral;//积分
    String tb_time;//时间

    public String getTb_id() {
        return tb_id;
    }

    public void setTb_id(String tb_id) {
        this.tb_id = tb_id;
    }

    public String getTb_class() {
        return tb_class;
    }

    public void setTb_class(String tb_class) {
        this.tb_class = tb_class;
    }

    public String getTb_play() {
        return tb_play;
    }

    public void setTb_play(String tb_play) {
        this.tb_play = tb_play;
    }

    public String getTb_integral() {
        return tb_integral;
    }

    public void setTb_integral(String tb_integral) {
        this.tb_integral = tb_integral;
    }

    public String getTb_time() {
        return tb_time;
    }

    public void setTb_time(String tb_time) {
        this.tb_time = tb_time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, class, integral, play, time, so tb_integral goes before tb_play although
        // tb_play is declared first. Parcels carry no field names, so createFromParcel must read
        // in this exact order: if only one side swapped the two, an entry with points "10" and
        // flow "A" would come back with those values exchanged.
        dest.writeString(tb_id);
        dest.writeString(tb_class);
        dest.writeString(tb_integral);
        dest.writeString(tb_play);
        dest.writeString(tb_time);
    }

    public static final Creator<IntegraEntity> CREATOR = new Creator<IntegraEntity>() {
        @Override
        public IntegraEntity createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor, then fills fields in the write order; a
            // null written by writeString comes back as null from readString.
            IntegraEntity entity = new IntegraEntity();
            entity.tb_id = in.readString();
            entity.tb_class = in.readString();
            entity.tb_integral = in.readString();
            entity.tb_play = in.readString();
            entity.tb_time = in.readString();
            return entity;
        }

        @Override
        public IntegraEntity[] newArray(int size) {
            // Lets the framework allocate a typed array of the requested size when unparcelling
            // arrays; its slots start null.
            return new IntegraEntity[size];
        }
    };
}
