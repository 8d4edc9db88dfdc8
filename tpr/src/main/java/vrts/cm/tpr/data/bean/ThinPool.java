/*
 * Holds one thin pool row read through JDBC, together with locale-formatted display strings for
 * its four sizes. The ResultSet constructor looks up each column by the name that ThinPoolMeta
 * gives it and fills the raw fields. For size, free, consumed and subscribed size it also builds a
 * display string, which is "-" when the column is SQL NULL. The no-argument constructor and the
 * setters let callers build or adjust an instance by hand, and the getters return the fields
 * unchanged.
 */
package vrts.cm.tpr.data.bean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import vrts.cm.tpr.data.metadata.ThinPoolMeta;
import vrts.cm.utils.DisplayUtils;

/**
 * Plain data holder: after construction nothing keeps the raw sizes and their display strings in
 * step, so a setter call on one leaves the other as it was.
 */
public class ThinPool {
    private String id;
    private String name;
    private String arrayId;
    private String arrayName;

    private String arrayVendor;
    private String arrayProduct;
    /**
     * Read with getBoolean, so a SQL NULL becomes false.
     */
    private boolean rgCapable;
    private String type;
    private int status;
    /**
     * Neither constructor sets this; it stays null until setDisplayStatus is called.
     */
    private String displayStatus;
    private int threshold;
    /**
     * Each long size below is paired with a display string built only by the ResultSet
     * constructor, so a later setSize does not refresh displaySize.
     */
    private long size;
    private String displaySize;
    private long freeSize;
    private String displayFreeSize;
    private long subscribedSize;
    private String displaySubscribedSize;
    private long consumedSize;
    private String displayConsumedSize;
    /**
     * Public as well as having accessors, so callers can change these values without going through
     * the setters.
     */
    public double subscribedUsage;
    public double consumedUsage;
	private int usageRate;
    private int numPVols;
    private int numVVols;

    /**
     * Leaves every String null, every number zero and rgCapable false.
     */
    public ThinPool() {
    }

    /**
     * Reads only the row the ResultSet is currently positioned on and never advances it. A
     * SQLException surfaces if the cursor is not on a row or a named column is missing.
     */
    public ThinPool(ResultSet rset, Locale loc) throws SQLException {
        this.id = rset.getString(ThinPoolMeta.ID_FIELD.getColumnName());
        this.name = rset.getString(ThinPoolMeta.NAME_FIELD.getColumnName());
        this.arrayId = rset.getString(ThinPoolMeta.ARRAY_ID_FIELD.getColumnName());

        this.arrayName = rset.getString(ThinPoolMeta.ARRAY_NAME_FIELD.getColumnName());
        this.arrayVendor = rset.getString(ThinPoolMeta.ARRAY_VENDOR_FIELD.getColumnName());
        this.arrayProduct = rset.getString(ThinPoolMeta.ARRAY_PRODUCT_FIELD.getColumnName());
        this.rgCapable = rset.getBoolean(ThinPoolMeta.RG_CAPABLE_FIELD.getColumnName());
        this.type = rset.getString(ThinPoolMeta.TYPE_FIELD.getColumnName());
        this.status = rset.getInt(ThinPoolMeta.STATUS_FIELD.getColumnName());

        this.threshold = rset.getInt(ThinPoolMeta.THRESHOLD_FIELD.getColumnName());
        // getLong returns 0 for SQL NULL, so a missing size cannot be told apart from a real zero
        // by this value alone.
        this.size = rset.getLong(ThinPoolMeta.SIZE_FIELD.getColumnName());
        // Reading the same column as a String gives null for SQL NULL. That separates the cases: a
        // NULL size gives size 0 with displaySize "-", while a stored 0 gives size 0 with
        // displaySize formatted by sizeToBestUnit.
        String strSize = rset.getString(ThinPoolMeta.SIZE_FIELD.getColumnName());
        if (strSize == null) {
            this.displaySize = "-";
        } else {
            // Passes 2 and the caller's locale along with the raw byte count, so the text follows
            // that locale's conventions.
            this.displaySize = DisplayUtils.sizeToBestUnit(this.size, 2, loc);
        }

        // The same two-read pattern as size, giving "-" when the free size column is NULL.
        this.freeSize = rset.getLong(ThinPoolMeta.FREE_SIZE_FIELD.getColumnName());
        String strFreeSize = rset.getString(ThinPoolMeta.FREE_SIZE_FIELD.getColumnName());
        if (strFreeSize == null) {
            this.displayFreeSize = "-";
        } else {
            this.displayFreeSize = DisplayUtils.sizeToBestUnit(this.freeSize, 2, loc);
        }
        // The same two-read pattern as size, applied to the consumed size.
        this.consumedSize = rset.getLong(ThinPoolMeta.CONSUMED_SIZE_FIELD.getColumnName());
        String strConsumedSize = rset.getString(ThinPoolMeta.CONSUMED_SIZE_FIELD.getColumnName());
        if (strConsumedSize == null) {
            this.displayConsumedSize = "-";
        } else {
            this.displayConsumedSize = DisplayUtils.sizeToBestUnit(this.consumedSize, 2, loc);
        }
        // The same two-read pattern as size, applied to the subscribed size.
        this.subscribedSize = rset.getLong(ThinPoolMeta.SUBSCRIBED_SIZE_FIELD.getColumnName());
        String strSubscribedSize = rset.getString(ThinPoolMeta.SUBSCRIBED_SIZE_FIELD.getColumnName());
        if (strSubscribedSize == null) {
            this.displaySubscribedSize = "-";
        } else {
            this.displaySubscribedSize = DisplayUtils.sizeToBestUnit(this.subscribedSize, 2, loc);
        }

        // getDouble yields 0.0 for SQL NULL, and no "-" marker exists for these two values, so a
        // missing percentage reads as zero.
        this.consumedUsage = rset.getDouble(ThinPoolMeta.PCT_CONSUMED_FIELD.getColumnName());
        this.subscribedUsage = rset.getDouble(ThinPoolMeta.PCT_SUBSCRIBED_FIELD.getColumnName());

        // A NULL usage rate also becomes 0.
        this.usageRate = rset.getInt(ThinPoolMeta.USAGE_RATE_FIELD.getColumnName());
        
        // Both counts become 0 when their columns are NULL.
        this.numPVols = rset.getInt(ThinPoolMeta.NPVOLS_FIELD.getColumnName());
        this.numVVols = rset.getInt(ThinPoolMeta.NVVOLS_FIELD.getColumnName());

    }

    /**
     * Returns the same image path for every pool, whatever its status or type.
     */
    public String getImageString() {

        String image = "/images/tp16.gif";

        return image;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArrayId() {
        return this.arrayId;
    }

    public void setArrayId(String arrayId) {
        this.arrayId = arrayId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return this.displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplaySize() {
        return this.displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public long getFreeSize() {
        return this.freeSize;
    }

    public void setFreeSize(long freeSize) {
        this.freeSize = freeSize;
    }

    public String getDisplayFreeSize() {
        return this.displayFreeSize;
    }

    public void setDisplayFreeSize(String displayFreeSize) {
        this.displayFreeSize = displayFreeSize;
    }

    public long getSubscribedSize() {
        return this.subscribedSize;
    }

    public void setSubscribedSize(long subscribedSize) {
        this.subscribedSize = subscribedSize;
    }


    public String getDisplaySubscribedSize() {
        return this.displaySubscribedSize;
    }

    public void setDisplaySubscribedSize(String displaySubscribedSize) {
        this.displaySubscribedSize = displaySubscribedSize;
    }

    public long getConsumedSize() {
        return this.consumedSize;
    }


    public void setConsumedSize(long consumedSize) {
        this.consumedSize = consumedSize;
    }

    public String getDisplayConsumedSize() {
        return this.displayConsumedSize;
    }

    public void setDisplayConsumedSize(String displayConsumedSize) {
        this.displayConsumedSize = displayConsumedSize;
    }

    public int getUsageRate() {
        return this.usageRate;
    }

    public void setUsageRate(int usageRate) {
        this.usageRate = usageRate;
    }

    public int getNumPVols() {
        return this.numPVols;
    }

    public void setNumPVols(int numPVols) {
        this.numPVols = numPVols;
    }

    public int getNumVVols() {
        return this.numVVols;
    }

    public void setNumVVols(int numVVols) {
        this.numVVols = numVVols;
    }

    public String getArrayName() {
        return this.arrayName;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

	public String getArrayVendor() {
		return arrayVendor;
	}

	public void setArrayVendor(String arrayVendor) {
		this.arrayVendor = arrayVendor;
	}

	public boolean isRgCapable() {
		return rgCapable;
	}

	public void setRgCapable(boolean rgCapable) {
		this.rgCapable = rgCapable;
	}

	public double getSubscribedUsage() {
		return subscribedUsage;
	}

	public void setSubscribedUsage(double subscribedUsage) {
		this.subscribedUsage = subscribedUsage;
	}

	public double getConsumedUsage() {
		return consumedUsage;
	}

	public void setConsumedUsage(double consumedUsage) {
		this.consumedUsage = consumedUsage;
	}

	public String getArrayProduct() {
		return arrayProduct;
	}

	public void setArrayProduct(String arrayProduct) {
		this.arrayProduct = arrayProduct;
	}
    
    
}
