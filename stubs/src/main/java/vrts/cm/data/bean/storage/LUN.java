// Stand-in for the management server's class vrts.cm.data.bean.storage.LUN: only the members the plug-ins call.

package vrts.cm.data.bean.storage;

public class LUN {
    public String getAvid() {
        throw new UnsupportedOperationException("stand-in: LUN.getAvid not written yet");
    }

    public String getDisplayThin() {
        throw new UnsupportedOperationException("stand-in: LUN.getDisplayThin not written yet");
    }

    public String getDmName() {
        throw new UnsupportedOperationException("stand-in: LUN.getDmName not written yet");
    }

    public String getId() {
        throw new UnsupportedOperationException("stand-in: LUN.getId not written yet");
    }

    public String getLunID() {
        throw new UnsupportedOperationException("stand-in: LUN.getLunID not written yet");
    }

    public String getMediaType() {
        throw new UnsupportedOperationException("stand-in: LUN.getMediaType not written yet");
    }

    public String getName() {
        throw new UnsupportedOperationException("stand-in: LUN.getName not written yet");
    }

    public String getProduct() {
        throw new UnsupportedOperationException("stand-in: LUN.getProduct not written yet");
    }

    public String getSerial() {
        throw new UnsupportedOperationException("stand-in: LUN.getSerial not written yet");
    }

    public String getTarget() {
        throw new UnsupportedOperationException("stand-in: LUN.getTarget not written yet");
    }

    public String getTier() {
        throw new UnsupportedOperationException("stand-in: LUN.getTier not written yet");
    }

    public String getVendor() {
        throw new UnsupportedOperationException("stand-in: LUN.getVendor not written yet");
    }
}
