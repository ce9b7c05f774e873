package com.zalmetix.dilberjim;

public class CustomGridViewAdapter {
}
