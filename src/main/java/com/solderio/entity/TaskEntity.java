/*
 * Carries one task record as five String fields and implements Parcelable so it can travel between
 * Android components. writeToParcel writes the fields in a fixed order and CREATOR reads them back
 * in that same order; the two must change together, or values land in the wrong fields.
 */
package com.solderio.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskEntity implements Parcelable {
//	"task_id": "1",
//	"parameter": "1",
//	"taskname": "注册赠送积分",
//	"integral": "400",
//	"execute": "1"

	String task_id;
	String parameter;
	String taskname;
	String integral;
	String execute;
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getParameter() {
		return parameter;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	public String getTaskname() {
		return taskname;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getExecute() {
		return execute;
	}
	public void setExecute(String execute) {
		this.execute = execute;
	}
	@Override
	public int describeContents() {
		// Returning 0 declares that no file descriptors are inside the parcel.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The order here is task_id, parameter, taskname, integral, execute, and createFromParcel
		// reads the fields in exactly this order.
		dest.writeString(task_id);
		dest.writeString(parameter);
		dest.writeString(taskname);
		dest.writeString(integral);
		dest.writeString(execute);

	}
	/**
	 * Android looks up this static field by its exact name to rebuild entities from a parcel.
	 */
	public static final Creator<TaskEntity> CREATOR = new Creator<TaskEntity>() {
		@Override
		public TaskEntity createFromParcel(Parcel in) {
			// The fields are set directly, bypassing the setters, and read back in the order
			// writeToParcel wrote them.
			TaskEntity entity = new TaskEntity();
			entity.task_id = in.readString();
			entity.parameter = in.readString();
			entity.taskname = in.readString();
			entity.integral = in.readString();
			entity.execute = in.readString();
			return entity;
		}
		@Override
		public TaskEntity[] newArray(int size) {
			return new TaskEntity[size];
		}
	};
}
