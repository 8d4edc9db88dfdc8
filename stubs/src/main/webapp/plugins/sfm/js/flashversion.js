// Stand-in for the console's Flash Player version check: no Flash Player runs here.
function DetectFlashVer(major, minor, revision) {
    return false;
}
