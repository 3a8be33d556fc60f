// Stand-in for the MTOP SDK's user unit: which data-centre unit a user is routed to.
package mtopsdk.mtop.unit;

import java.io.Serializable;

public class UserUnit implements Serializable {
    public enum UnitType {
        CENTER("CENTER"), UNIT("UNIT");

        private final String unitType;

        UnitType(String unitType) {
            this.unitType = unitType;
        }

        public String getUnitType() {
            return unitType;
        }
    }

    public String userId;
    public UnitType unitType;
    public String unitPrefix;

    public UserUnit(String userId, UnitType unitType, String unitPrefix) {
        this.userId = userId;
        this.unitType = unitType;
        this.unitPrefix = unitPrefix;
    }

    @Override
    public String toString() {
        return "UserUnit [userId=" + userId + ", unitType=" + unitType + ", unitPrefix=" + unitPrefix + "]";
    }
}
