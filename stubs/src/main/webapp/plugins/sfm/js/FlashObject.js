// Stand-in for the console's Flash embedding script: no Flash Player runs here, so nothing is embedded.
function getDivForFlex(divId) {
}
